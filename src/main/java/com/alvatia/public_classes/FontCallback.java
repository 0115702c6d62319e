package com.alvatia.public_classes;

import android.graphics.Typeface;

/**
 * FontCallback 是一个 SheetController 子类，负责处理字体加载成功或失败的回调。
 */
public final class FontCallback extends SheetController
{

    /**
     * fontLoader 是一个 FontLoader 实例，用于管理字体加载。
     */
    public final FontLoader fontLoader;

    /**
     * closeableUtils 是一个 CloseableUtils 实例，用于处理字体加载的回调结果。
     */
    public final CloseableUtils closeableUtils;

    /**
     * 构造函数，初始化 FontCallback 实例。
     *
     * @param fontLoader     FontLoader 实例，用于管理字体加载。
     * @param closeableUtils CloseableUtils 实例，用于处理字体加载的回调结果。
     */
    public FontCallback(FontLoader fontLoader, CloseableUtils closeableUtils)
    {
        this.fontLoader = fontLoader;
        this.closeableUtils = closeableUtils;
    }

    /**
     * 当字体加载失败时调用此方法。
     *
     * @param reason 失败原因的错误码。
     */
    @Override
    public final void onFontRetrievalFailed(int reason)
    {
        fontLoader.ready = true;
        closeableUtils.onFontRetrievalFailed(reason);
    }

    /**
     * 当字体加载成功时调用此方法。
     *
     * @param typeface 加载成功的字体。
     */
    @Override
    public final void onFontRetrieved(Typeface typeface)
    {
        FontLoader loader = this.fontLoader;
        loader.typeface = Typeface.create(typeface, loader.style);
        loader.ready = true;
        closeableUtils.onFontRetrieved(loader.typeface, false);
    }

}
