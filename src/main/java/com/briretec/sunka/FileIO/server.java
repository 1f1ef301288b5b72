/*
 * Listens for TCP connections on a port chosen by the system, published through
 * DataTransmissionManager.setPort, on a background thread. Each accepted socket gets a
 * ServerControlThread, which polls every 100 ms, sending the oldest queued line and reading a line
 * when one is ready, like the client loop. Listening stops when the stop flag is seen between
 * accepts or when close() closes the listening socket and ends a waiting accept. All handler
 * threads share the one pair of queues in DataTransmissionManager.
 */
package com.briretec.sunka.FileIO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.NoSuchElementException;

public class server {
    /**
     * volatile because the listener thread sets it and close() reads it from another thread.
     */
    private volatile ServerSocket listeningSocket;

    public server() {

        Thread serverConnectionThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The listening socket is closed when the loop ends or fails, or by close().
                try (ServerSocket serverSocket = new ServerSocket(0)) {
                    listeningSocket = serverSocket;
                    // The real port is known only once bound; until then DataTransmissionManager
                    // holds 0.
                    DataTransmissionManager.setPort(serverSocket.getLocalPort());

                    while(!DataTransmissionManager.connectionShouldClose()) {
                        // accept blocks until the next connection arrives or close() ends it.
                        Socket clientSocket = serverSocket.accept();
                        // With more than one client, each queued line goes to whichever handler
                        // thread removes it first.
                        server.ServerControlThread client = new server.ServerControlThread(clientSocket);
                        client.start();
                    }
                } catch (IOException e) {
                    // close() ends a waiting accept on purpose; any other failure is reported
                    if (!DataTransmissionManager.connectionShouldClose())
                        e.printStackTrace();
                }
            }
        });

            serverConnectionThread.start();
    }

    // Stops listening for further connections
    public void close() {
        try {
            // Null until the listener thread has bound, in which case there is nothing to close.
            if (listeningSocket != null)
                listeningSocket.close();
        } catch (IOException e) {
        }
    }

    class ServerControlThread extends Thread {

        Socket remoteSocket;
        private BufferedReader incommingReader;
        private PrintWriter outgoingSender;

        public ServerControlThread (Socket incomingSocket) {
            this.remoteSocket = incomingSocket;
        }

        @Override
        public void run() {

            // An interruption ends this thread without resetting connected.
            try {
                // For an accepted TCP socket this is the same port the server listens on.
                DataTransmissionManager.setPort(remoteSocket.getLocalPort());
                DataTransmissionManager.setConnected(true);
                boolean stop = false;

                while(true){
                    stop = DataTransmissionManager.connectionShouldClose();
                    try {
                        // removeFirst sends the oldest queued line first; an empty queue throws
                        // NoSuchElementException, caught below as nothing to send.
                        String stringToSend = DataTransmissionManager.getMessagesToSend().removeFirst();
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
                        // ready() keeps readLine from blocking while the peer is silent, so queued
                        // lines keep going out.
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
                    // Stop is checked only after the pass, so the pass that read the flag still
                    // sends one queued line before the loop ends.
                    Thread.sleep(100);
                    if(stop){
                        break;
                    }
                }

                incommingReader.close();

                if(outgoingSender != null) {
                    outgoingSender.flush();
                    outgoingSender.close();
                }
                // Cleared on the normal exit paths so callers polling connected() see the end of
                // the connection.
                DataTransmissionManager.setConnected(false);
                remoteSocket.close();
            } catch (InterruptedException e) {
            } catch (IOException e) {
            }
        }

    }
}
