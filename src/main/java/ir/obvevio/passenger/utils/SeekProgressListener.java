package ir.obvevio.passenger.utils;

/**
 * Told by CustomSeekBar which stop (0, 50 or 100) the thumb settled on.
 */
public interface SeekProgressListener {

    void onProgressChanged(int progress);
}
