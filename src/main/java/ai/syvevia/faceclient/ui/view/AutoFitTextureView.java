/*
 * Measures the view as large as its given size allows while keeping the R:S ratio, shrinking
 * whichever side is too long.
 */
package ai.syvevia.faceclient.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that keeps the aspect ratio R:S (width:height) set by the camera session; 0 means
 * no ratio.
 */
public class AutoFitTextureView extends TextureView {
    public int R;
    public int S;

    public AutoFitTextureView(Context context) {
        super(context);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (R == 0 || S == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * R / S) {
            setMeasuredDimension(width, width * S / R);
        } else {
            // Otherwise the width shrinks: 3:4 in 1080x1200 gives 1200*3/4 = 900, so the view
            // measures 900x1200.
            setMeasuredDimension(height * R / S, height);
        }
    }
}
