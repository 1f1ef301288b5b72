/*
 * Tests of online play against a peer built from a plain loopback socket that reads and writes the
 * game's text lines: moves such as "3,A,false,-2", "Client is ready" and "STOP". As host, the game
 * shows a port that host() connects the peer to, and hostGame then sends the ready line and waits
 * for OnlineGameScreen. As client, the test opens its own ServerSocket and accepts the game's
 * connection. The peer fields are shared by each test's helpers, and closeConnection runs after
 * every test, stopping the game's connection and waiting for its threads so the next test starts
 * with no listener left over.
 */
package com.briretec.sunka;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.briretec.sunka.EntityEvent.EventController;
import com.briretec.sunka.FileIO.DataTransmissionManager;
import com.briretec.sunka.GameEntity.Tray;
import com.briretec.sunka.Screen.MainMenuScreen;
import com.briretec.sunka.Screen.OnlineGameScreen;
import com.briretec.sunka.Screen.OnlineMenuScreen;
import com.briretec.sunka.Screen.Screen;
import com.briretec.sunka.Screen.ScreenManager;
import com.briretec.sunka.UIComponents.CustomFrames.HostGameFrame;
import com.briretec.sunka.UIComponents.CustomFrames.JoinGameFrame;
import com.briretec.sunka.UIComponents.CustomFrames.LeaveGameFrame;
import com.briretec.sunka.UIComponents.CustomFrames.MessageFrame;
import com.briretec.sunka.UIComponents.UIButtonFrame;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

/** The peer is a plain socket on 127.0.0.1 speaking the game's line protocol. */
public class OnlineTest extends GameHarness {
    /**
     * The peer socket and its line reader and writer, set by connectPeer and closed after each
     * test.
     */
    private Socket peer;
    private BufferedReader peerIn;
    private PrintWriter peerOut;

    @After
    public void closeConnection() throws Exception {
        // the game's connection threads end on their next pass after a stop
        DataTransmissionManager.stopConnection();
        awaitConnectionsClosed();
        if (peer != null) peer.close();
    }

    /**
     * Polls every 50 ms until no live thread's class name ends in ServerControlThread or
     * ClientAsyncTask, or five seconds have passed; a timeout just returns without failing.
     */
    private static void awaitConnectionsClosed() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        boolean open = true;
        while (open && System.currentTimeMillis() < end) {
            open = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                open |= thread.getClass().getName().matches(".*(ServerControlThread|ClientAsyncTask)");
            }
            Thread.sleep(50);
        }
    }

    private void openOnlineMenu() throws Exception {
        menuDown();
        press("startButton", 2.5f);
        press("onlineGameButton", 2.5f);
        assertTrue(ScreenManager.getCurrentScreen() instanceof OnlineMenuScreen);
    }

    private void connectPeer(Socket socket) throws Exception {
        peer = socket;
        // The ten second read timeout makes a missing line fail readLine instead of hanging the
        // test; the writer flushes on each println.
        peer.setSoTimeout(10000);
        peerIn = new BufferedReader(new InputStreamReader(peer.getInputStream()));
        peerOut = new PrintWriter(peer.getOutputStream(), true);
    }

    /** Hosts from the online menu and connects the peer to the port the frame shows. */
    private HostGameFrame host() throws Exception {
        press("hostGameButton", 0.7f);
        HostGameFrame frame = find(HostGameFrame.class);
        assertNotNull(frame);
        UIButtonFrame portText = field(frame, "playerPort");
        // The port text reads "Your port: 0" until the game's server is bound; the digits after
        // the prefix are then parsed, so "Your port: 40123" gives 40123.
        stepUntil(5, () -> !portText.getText().equals("Your port: 0"));
        assertTrue(((UIButtonFrame) field(frame, "playerAddress")).getText().startsWith("Your ip address: "));
        connectPeer(new Socket("127.0.0.1", Integer.parseInt(portText.getText().substring("Your port: ".length()))));
        return frame;
    }

    /** Hosts, and the peer says it is ready as a joining device does. */
    private Tray hostGame() throws Exception {
        host();
        peerOut.println("Client is ready");
        return awaitOnlineGame();
    }

    private Tray awaitOnlineGame() throws Exception {
        // Waits up to ten seconds for the online game screen, lets it settle for a second, then
        // returns its tray.
        stepUntil(10, () -> ScreenManager.getCurrentScreen() instanceof OnlineGameScreen);
        step(1);
        return field(ScreenManager.getCurrentScreen(), "tray");
    }

    @Test
    public void hostShowsItsPortAndAbortCloses() throws Exception {
        openOnlineMenu();
        HostGameFrame frame = host();
        // A socket connection alone leaves peerConnected false.
        assertFalse((boolean) field(frame, "peerConnected"));
        press(frame, "abortButton");
        step(0.7f);
        boolean aborted = false;
        // Searches the screen's whole overlay list for a MessageFrame carrying the abort text.
        for (Object entity : (List<?>) field(Screen.class, ScreenManager.getCurrentScreen(), "overlay")) {
            aborted |= entity instanceof MessageFrame && "You have aborted hosting the game.".equals(field(entity, "message"));
        }
        assertTrue(aborted);
        step(1);
        assertNull(find(HostGameFrame.class));
    }

    @Test
    public void hostPlaysMovesBothWaysAndLeaving() throws Exception {
        openOnlineMenu();
        Tray tray = hostGame();
        assertTrue((boolean) field(tray, "isHost"));

        // Tapping an opponent pot must do nothing: pot 7 keeps its count of 7.
        tap(smallPots(tray)[7]);
        assertEquals("the host plays pots 0-6", 7, counts(tray)[7]);
        tap(smallPots(tray)[3]);
        // The host's move reaches the peer as one line naming pot 3 and player A.
        assertEquals("3,A,false,-2", peerIn.readLine());
        settle(tray);
        // The peer answers only once the host shows it is waiting.
        stepUntil(5, () -> shownMessage() != null && shownMessage().startsWith("Opponent is thinking"));
        peerOut.println("9,B,false,-2");
        stepUntil(10, () -> smallPots(tray)[9].getPebbleCount() == 0 && !moving(tray));
        // From all small pots at 7, the host's 7 pebbles from pot 3 go to pots 4-6, store 14 and
        // pots 7-9. The peer's 8 from pot 9 then go to pots 10-13, store 15 and pots 0-2, giving
        // this array.
        assertArrayEquals(new int[]{8, 8, 8, 0, 8, 8, 8, 8, 8, 0, 8, 8, 8, 8, 1, 1}, counts(tray));

        press("leaveButton", 0.6f);
        press(find(LeaveGameFrame.class), "yesButton");
        // Leaving sends STOP to the peer and returns to the main menu.
        assertEquals("STOP", peerIn.readLine());
        step(2.5f);
        assertTrue(ScreenManager.getCurrentScreen() instanceof MainMenuScreen);
    }

    @Test
    public void secondConnectionAfterAStopWorks() throws Exception {
        openOnlineMenu();
        HostGameFrame frame = host();
        press(frame, "abortButton");
        // the hosting thread tells of its interruption too
        ((Thread) field(frame, "hostingThread")).join(5000);
        step(0.7f);
        while (find(MessageFrame.class) != null) {
            press(find(MessageFrame.class), "okButton");
            step(1);
        }
        // The old connection threads must be gone and the old peer closed before hosting again on
        // a new port.
        awaitConnectionsClosed();
        peer.close();
        Tray tray = hostGame();
        tap(smallPots(tray)[0]);
        // A move must reach the new peer, which shows the second connection works.
        assertEquals("0,A,false,-2", peerIn.readLine());
    }

    @Test
    public void malformedMovesAreIgnored() throws Exception {
        openOnlineMenu();
        Tray tray = hostGame();
        int[] start = counts(tray);
        // both lines arrive in one read
        peerOut.print("14,B,false,-2\n9,C,false,-2\n");
        peerOut.flush();
        // The test waits for three received messages, so both malformed lines have been read
        // before the board is compared.
        stepUntil(5, () -> DataTransmissionManager.getReceivedMessages().size() == 3);
        step(1);
        // Pot 14 is a store and C is no player, so neither line may change the board or end the
        // game.
        assertArrayEquals(start, counts(tray));
        assertTrue(ScreenManager.getCurrentScreen() instanceof OnlineGameScreen);
    }

    /**
     * Types text into the latest input dialog and clicks its positive button. Idling the main
     * looper lets any follow-up dialog open, and that dialog is returned; a rejected input shows a
     * new one titled with "try again".
     */
    private AlertDialog answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void joinChecksItsFieldsConnectsAndSeesThePeerLeave() throws Exception {
        ServerSocket hostSocket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        openOnlineMenu();
        press("joinGameButton", 0.7f);
        JoinGameFrame frame = find(JoinGameFrame.class);
        // Joining before any address is entered must be refused with the invalid-address message.
        press(frame, "joinButton");
        step(0.6f);
        assertEquals("Invalid ip address. Please revise your input.", field(find(MessageFrame.class), "message"));
        press(find(MessageFrame.class), "okButton");
        step(1);

        press(frame, "hostAddressInput");
        assertEquals("Enter IP address.", title(ShadowAlertDialog.getLatestAlertDialog()));
        // An address with an empty part and a non-numeric one are both rejected, and each
        // rejection reopens the dialog.
        assertEquals("Invalid ip address - try again.", title(answer("1..2")));
        assertEquals("Invalid ip address - try again.", title(answer("abc")));
        answer("127.0.0.1");
        press(frame, "hostPortInput");
        assertEquals("Enter port number.", title(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals("Invalid port number - try again.", title(answer("x")));
        answer(String.valueOf(hostSocket.getLocalPort()));
        press(frame, "joinButton");
        // The game connects as client and its first line must be the ready message.
        connectPeer(hostSocket.accept());
        assertEquals("Client is ready", peerIn.readLine());
        Tray tray = awaitOnlineGame();
        assertFalse((boolean) field(tray, "isHost"));

        // the move and the leave arrive in one read
        peerOut.print("3,A,false,-2\nSTOP\n");
        peerOut.flush();
        stepUntil(10, () -> smallPots(tray)[3].getPebbleCount() == 0 && !moving(tray));
        // The host's move from pot 3 as A empties it and brings pot 7 from 7 to 8.
        assertEquals(8, counts(tray)[7]);
        // The leave message is queued in an EventController and is read as its first event.
        stepUntil(10, () -> find(EventController.class) != null);
        step(0.6f);
        MessageFrame left = ((List<MessageFrame>) field(find(EventController.class), "events")).get(0);
        assertEquals("The other player has left the game!", field(left, "message"));
        press(left, "okButton");
        step(1);
        assertTrue(ScreenManager.getCurrentScreen() instanceof MainMenuScreen);
        hostSocket.close();
    }

    @Test
    public void joinCancelCloses() throws Exception {
        openOnlineMenu();
        press("joinGameButton", 0.7f);
        // The join frame opens a listening server of its own; its port is read once it is
        // non-zero.
        stepUntil(5, () -> DataTransmissionManager.getPort() != 0);
        int port = DataTransmissionManager.getPort();
        press(find(JoinGameFrame.class), "cancelButton");
        step(1);
        assertNull(find(JoinGameFrame.class));
        // a close takes effect once the listening thread has woken from accept
        long end = System.currentTimeMillis() + 3000;
        try {
            while (true) {
                new Socket("127.0.0.1", port).close();
                assertTrue("the frame's server still listens", System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void theMoveThatEndsTheGameSaysSo() throws Exception {
        openOnlineMenu();
        Tray tray = hostGame();
        // Only pot 6 holds a pebble, with the stores at 10 and 20.
        setCounts(tray, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 10, 20);
        tap(smallPots(tray)[6]);
        // The single pebble drops into store 14, giving 11 against 20 and emptying A's side. The
        // line sent differs from an ordinary move in its last two fields, and the host is told it
        // lost.
        assertEquals("6,A,true,-1", peerIn.readLine());
        assertEquals("You lost...", shownMessage());
        settle(tray);
        // the peer ends its connection as the game is over
        peerOut.println("STOP");
        stepUntil(5, () -> DataTransmissionManager.getReceivedMessages().contains("STOP"));
        step(1);
        // After STOP the screen says Game Over and stays on the online game instead of returning
        // to the menu.
        assertEquals("Game Over!", shownMessage());
        assertTrue(ScreenManager.getCurrentScreen() instanceof OnlineGameScreen);
    }
}
