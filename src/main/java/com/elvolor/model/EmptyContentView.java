package com.elvolor.model;

import android.graphics.Canvas;

/**
 * Stands in while there is no enabled content: it has no data, does nothing and draws nothing.
 */
class EmptyContentView implements ContentView {

    @Override
    public void start() {
    }

    @Override
    public void draw(Canvas canvas, float width, float height, int color) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void forceRefresh() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void performAction() {
    }

    @Override
    public void checkPermission() {
    }
}
