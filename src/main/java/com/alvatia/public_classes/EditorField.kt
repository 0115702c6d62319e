package com.alvatia.public_classes

import android.widget.EditText
import androidx.pdf.models.FormWidgetInfo as ItemModel

/** The text editor FlowHolder opens over a form field: the view, its text size in pixels, the page and the field. */
class EditorField(val view: EditText, val textSize: Float, val page: Int, val item: ItemModel)
