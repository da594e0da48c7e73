package at.letto.tools.threads;

import java.io.IOException;
import java.io.InterruptedIOException;

public class LettoTimer {

    /** bricht mit einer InterruptedIOException ab, wenn der aktuelle Thread unterbrochen wurde */
    public static void checkInterrupt() throws IOException {
        if (Thread.currentThread().isInterrupted()) throw new InterruptedIOException("Thread wurde unterbrochen");
    }
}
