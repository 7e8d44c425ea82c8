/*
 * A self-rescheduling tick. While pollCount is below 15, it reposts itself on pollHandler one
 * second later and adds one, so it stops once pollCount reaches 15.
 */
package com.zy.ui;

class OrderPayTimerRunner implements Runnable {
	final OrderPayNewActivity orderPayActivity;
	
    OrderPayTimerRunner(OrderPayNewActivity activity){
        orderPayActivity = activity;
    }

	//run
	public void run() {
		try {
			if(orderPayActivity.pollCount < 15){
				orderPayActivity.pollHandler.postDelayed(this, 1000);
				orderPayActivity.pollCount++;
			}
		} 
		catch(Exception e) {
			e.printStackTrace();
		}
    };
}
