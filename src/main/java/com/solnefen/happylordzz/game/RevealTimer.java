/*
 * Raises the seat's revealStep 17 times, 80 ms apart, taking it from its reset value -1 to 16,
 * where Seat.paint shows the whole hand.
 */
package com.solnefen.happylordzz.game;

final class RevealTimer extends Thread {
    final Seat seat;

    RevealTimer(Seat seat) {
        this.seat = seat;
    }

    @Override
    public final void run() {
        for (int i = 0; i < 17; i++) {
            this.seat.revealStep++;
            try {
                sleep(80);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        super.run();
    }
}
