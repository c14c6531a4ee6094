package com.solnefen.happylordzz.menu;

/**
 * Moves MenuView.frame from 0 to 6 at one step per second, asking for a redraw each time, and then
 * ends.
 */
final class AnimationThread extends Thread {

	final MenuView view;

	AnimationThread(MenuView view) {
		this.view = view;
	}

	/**
	 * Run the animation thread
	 */
	@Override
	public final void run() {

		while (true) {

			// loop until we show animation time over
			if (view.frame <= 5) {
				// increase frame number
				view.frame++;
				// force to update view
				view.postInvalidate();
				// delay for 1 second
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					// An interrupt only shortens the wait; the loop goes on until frame passes 5.
					e.printStackTrace();
				}
			} else {
				// stop the thread after showing animation
				break;
			}

		}

		super.run();

	}

}
