/*
 * Connects to a given address and port as a TCP client on a background thread, then polls about
 * once a second, sending at most one queued line and reading at most one line if one is ready.
 * Lines it reads go to DataTransmissionManager.receiveMessage. The loop ends when the shared stop
 * flag is seen, when the peer sends "close" or when a read fails; the streams and socket are then
 * closed and the shared connected flag is cleared.
 */
package com.briretec.sunka.FileIO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.NoSuchElementException;

public class client {

    private BufferedReader incommingReader;
    private PrintWriter outgoingSender;

    /**
     * Returns at once; the connection is made on the started thread.
     */
    public client(String IP, int port) {
        client.ClientAsyncTask clientThread = new client.ClientAsyncTask(IP, port);
        clientThread.start();
    }

    class ClientAsyncTask extends Thread {

        String ip;
        int port;

        public ClientAsyncTask(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        @Override
        public void run() {
            try {
                // Blocks until the connection is made; a failure goes to the outer catch and
                // connected stays false.
                Socket remoteSocket = new Socket(ip, port);
                DataTransmissionManager.setConnected(true);
                // Stop is read at the start of each pass, so the pass that sees the flag still
                // runs and can send one last queued line such as "STOP".
                boolean stop = false;


                while(!stop){
                    stop = DataTransmissionManager.connectionShouldClose();
                    try {
                        // removeLast takes the newest queued line first; an empty queue throws
                        // NoSuchElementException, which is caught below as nothing to send, and an
                        // empty line is dropped the same way.
                        String stringToSend = DataTransmissionManager.getMessagesToSend().removeLast();
                        if(stringToSend.isEmpty()) {
                            throw new NoSuchElementException();
                        }
                        // Auto-flush is on, so println sends the line straight away.
                        outgoingSender = new PrintWriter(remoteSocket.getOutputStream(), true);
                        outgoingSender.println(stringToSend);

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchElementException e) {

                    }

                    try {
                        // One reader for the whole connection, so lines it has buffered are kept
                        if (incommingReader == null)
                            incommingReader = new BufferedReader(new InputStreamReader(remoteSocket.getInputStream()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        // ready() keeps the loop from blocking in readLine while the peer is
                        // silent, so sending goes on.
                        if (incommingReader.ready()) {
                            String message = incommingReader.readLine();
                            // A "close" from the peer is answered at once, then the loop ends.
                            if(message.equals("close")){
                                outgoingSender = new PrintWriter(remoteSocket.getOutputStream(), true);
                                outgoingSender.println("close");
                                break;
                            } else {
                                DataTransmissionManager.receiveMessage(message);
                            }
                        }
                    } catch (IOException e) {
                        // the connection is broken
                        break;
                    }
                    // At one pass per second, at most one line goes each way per second.
                    Thread.sleep(1000);
                }
                incommingReader.close();

                if(outgoingSender != null) {
                    outgoingSender.flush();
                    outgoingSender.close();
                }
                // Cleared before the socket closes, so callers polling connected() see the end of
                // the connection.
                DataTransmissionManager.setConnected(false);
                remoteSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
