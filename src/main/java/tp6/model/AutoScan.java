/*
 * Runs a background thread that takes packets from a channel and hands each one to GameReceived.
 * The thread loops only while it is still the thread stored in scanThread, so stopScan or a later
 * startScan ends it. A failure while handling one packet is printed and the loop goes on, while a
 * failure in receiveMsg ends the loop.
 */
package tp6.model;

public class AutoScan {
    private GameReceived gameReceived;
    private ICom com;
    /**
     * volatile, so the running thread sees the change made by stopScan or startScan from another
     * thread.
     */
    private volatile Thread scanThread;

    public AutoScan(GameReceived gameReceived, ICom com) {
        this.gameReceived = gameReceived;
        this.com = com;

        startScan();
    }

    /**
     * Only clears the field. The thread notices on its next loop check, after any receiveMsg
     * already in progress returns.
     */
    public void stopScan() {
        scanThread = null;
    }

    public void startScan() {
        (scanThread = new Thread() {
            public void run() {
                try {
                    // If startScan runs again, the old thread no longer matches the field and ends
                    // after its current packet.
                    while (scanThread == currentThread()) {
                        ICom.Packet packet = com.receiveMsg();
                        try {
                            gameReceived.receiveMsg(packet);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    System.err.println("stop scan");
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
