/*
 * Holds the static state shared by the game code and the socket threads for one text connection: a
 * queue of lines to send, a queue of received lines, a stop flag, a connected flag, and the ip and
 * port. openServer and openClient clear the earlier connection's flag and messages, then start a
 * server or client whose worker thread takes lines from transmissionQueue, sends them, and passes
 * each line it reads to receiveMessage. stopConnection raises the flag that the worker loops poll
 * through connectionShouldClose.
 */
package com.briretec.sunka.FileIO;

import android.app.Activity;
import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;

public class DataTransmissionManager {
    private static Context context;
    private static Activity activity;
    private static String ip;
    private static int port;
    private static boolean connected;
    /**
     * Filled by queueMessageForSending and emptied by the socket threads; both queues are plain
     * LinkedLists used from more than one thread.
     */
    private static LinkedList<String> transmissionQueue = new LinkedList<String>();
    private static LinkedList<String> receivedQueue = new LinkedList<String>();
    private static boolean stop = false;

    public static int sendCounter = 0;
    public static int receiveCounter = 0;

    private static server serverConnection;
    private static client clientConnection;

    /**
     * Walks every network interface and keeps a non-loopback IPv4 address; break leaves only the
     * inner loop, so an IPv4 address on a later interface replaces an earlier one, and with none
     * found the value set before is returned.
     */
    public static String getIp() {

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface i = interfaces.nextElement();
                Enumeration<InetAddress> addresses = i.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        // Only IPv4 addresses are used
                        if (address.getAddress().length == 4) {
                            ip = address.getHostAddress();
                            break;
                        }
                    }
                }
            }
            return ip;

        } catch (SocketException e) {

        }
        return ip;
    }

    public static void setIp(String ip) {
        DataTransmissionManager.ip = ip;
    }

    public static int getPort() {
        return port;
    }

    public static void setPort(int port) {
        DataTransmissionManager.port = port;
    }

    public static void queueMessageForSending(String message) {
        transmissionQueue.add(message);
    }

    public static LinkedList<String> getMessagesToSend () {
        return transmissionQueue;
    }

    public static LinkedList<String> getReceivedMessages () {
        return receivedQueue;
    }

    public static void printDataFromSocket(String message) {

    }

    /**
     * A "CLOSE" line stops the connection, which also queues "STOP" for sending, and the line
     * itself is still added to the received queue; sendCounter goes up once for each received
     * line.
     */
    public static void receiveMessage(String message) {
        if(message.equals("CLOSE")){
            stopConnection();
        }
        receivedQueue.add(message);
        sendCounter = sendCounter + 1;
    }

    public static String getLastMessage(){
        for(String data: receivedQueue){

        }
        // getLast throws NoSuchElementException when nothing has been received.
        return receivedQueue.getLast();
    }

    public static void updateReceiveCounter() {
        receiveCounter = receiveCounter + 1;
    }

    public static boolean connectionShouldClose(){
        return stop;
    }

    public static void stopConnection(){
        // "STOP" is queued before the flag is raised, so the worker pass that first sees the flag
        // can still send it.
        queueMessageForSending("STOP");
        stop = true;
        // and the server, if any, stops listening
        if (serverConnection != null)
            serverConnection.close();
    }

    public static void destroyObjects(){
        // Dropping these references does not stop threads already running; they end only when
        // their own loops exit.
        serverConnection = null;
        clientConnection = null;
    }

    // A new connection starts without the stop flag and messages of an earlier one
    private static void clearConnection(){
        stop = false;
        transmissionQueue.clear();
        receivedQueue.clear();
    }

    public static void openServer(){
        clearConnection();
        // The port reads 0 until the server thread binds and publishes the real one, so getPort
        // right after this call can still return 0.
        port = 0;
        serverConnection = new server();
    }

    public static void openClient(String IP, int port){
        clearConnection();
        // The socket opens on a background thread, so connected() turns true only once that
        // connect succeeds.
        clientConnection = new client(IP,port);
    }

    public static boolean connected(){
        return connected;
    }

    public static void setConnected(boolean state){
        connected = state;
    }
}
