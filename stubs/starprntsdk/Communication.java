package starprntsdk;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the StarPRNT SDK sample's Communication: writes the commands to the port that
 * StarIoExtManager.getPort() hands out (files/printers/&lt;portName&gt;.out) and reports the result
 * through the callback on the calling thread. A null port reports ErrorOpenPort.
 */
public class Communication {
    public enum Result { Success, ErrorOpenPort, ErrorBeginCheckedBlock, ErrorEndCheckedBlock, ErrorReadPort, ErrorWritePort }

    public interface SendCallback {
        void onStatus(boolean result, Result communicateResult);
    }

    public static void sendCommands(Object lock, byte[] commands, OutputStream port, SendCallback callback) {
        Result result = Result.ErrorOpenPort;
        if (port != null) {
            try {
                port.write(commands);
                port.flush();
                result = Result.Success;
            } catch (IOException e) {
                result = Result.ErrorWritePort;
            }
        }
        callback.onStatus(result == Result.Success, result);
    }
}
