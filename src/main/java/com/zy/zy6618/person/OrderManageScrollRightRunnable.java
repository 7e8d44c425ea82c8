/*
 * Scrolls the tab strip to x = page + tabWidth × (offset − 2.5), using the strip's getTop() as y.
 */
package com.zy.zy6618.person;

class OrderManageScrollRightRunnable implements Runnable {

    final PersonOrderManageActivity activity;
    private final int page;
    private final int offset;

    OrderManageScrollRightRunnable(PersonOrderManageActivity activity, int page, int offset){
        this.activity = activity;
        this.page = page;
        this.offset = offset;
    }

    @Override
    public void run()
    {
        // Example: page 0, offset 3 and tabWidth 100 give 100 × 0.5 = 50.
        this.activity.tabScrollView.scrollTo((int)(page + this.activity.tabWidth*(offset + 2 - 4.5f)),
                this.activity.tabScrollView.getTop());
    }
}
