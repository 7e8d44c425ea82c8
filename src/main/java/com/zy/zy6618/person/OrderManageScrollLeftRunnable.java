/*
 * Scrolls the tab strip to x = page − (offset + 0.5) × tabWidth, using the strip's getTop() as y.
 */
package com.zy.zy6618.person;

class OrderManageScrollLeftRunnable implements Runnable {
    final PersonOrderManageActivity activity;
    private final int page;
    private final int offset;

    OrderManageScrollLeftRunnable(PersonOrderManageActivity activity, int page, int offset){
        this.activity = activity;
        this.page = page;
        this.offset = offset;
    }

    @Override
    public void run()
    {
        // Example: page 600, offset 2 and tabWidth 100 give 600 − 250 = 350.
        this.activity.tabScrollView.scrollTo((int)(page - (offset + 0.5)*this.activity.tabWidth),
                this.activity.tabScrollView.getTop());
    }
}
