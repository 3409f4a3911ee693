package com.galdador.ap.predatorx5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches MainActivity under Robolectric against the stand-ins,
 * runs the steps given in -Dsteps (separated by ";"), and prints the screen after each "show" and
 * at the end. Steps: "account MAIL PASSWORD" (an existing account on the cloud stand-in),
 * "type ID TEXT", "click ID", "drawer ITEM_ID" (a drawer entry), "tab ITEM_ID" (a bottom tab),
 * "option ITEM_ID" (an options-menu item), "tap TEXT" (the button or list row showing TEXT),
 * "bind" (the router stand-in, through the bind screen with its admin password), "pick LIST_ID
 * INDEX" (a row of a list), "wifi" (the phone joins the router
 * stand-in's Wi-Fi: the network the app asked for becomes available), "return" (back from the
 * system screen the app opened), "restart WANMODE" (the host starts the app again as its reconnect
 * prompt's OK asks), "scan JSON" (the QR scanner's result), "push TEXT" (a push message with that
 * text; prints the notifications), "wait MS", "show"; and "intents" (prints the activities started
 * since the last "intents"), "logs" (prints the app's log lines from then on), "code MAIL ID [ID ID
 * ID]" (types the code last mailed to MAIL), "link TEXT" (a link inside a text), "row LIST TEXT
 * VIEWID" (a view in a list's row), "rows LIST", "back", "background MS", "token TEXT" (a new push
 * token), "router2" (a second router stand-in whose LAN the phone is on; the router steps act on
 * it), "relaunch" (a start from the launcher after the process ended), "router AREA KEY VALUE" (a
 * value of the router stand-in's state, with its notification), "disconnect [APP_UUID]" (the
 * router's disconnect notice). The normal test run leaves this class out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        AppDriver app = new AppDriver();
        AppDriver.startHosts();
        app.launch();
        app.pause(500);
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] part = step.trim().split(" ", 3);
            String[] word = step.trim().split(" ");
            // the words after the step's name
            String rest = step.trim().substring(part[0].length()).trim();
            switch (part[0]) {
                case "account":
                    AppDriver.cloud.addAccount(part[1], part[2]);
                    break;
                case "drawer":
                    app.drawer(part[1]);
                    break;
                case "tab":
                    app.tab(part[1]);
                    break;
                case "option":
                    app.option(part[1]);
                    break;
                case "tap":
                    app.tap(step.trim().substring(4));
                    break;
                case "bind":
                    app.bindRouter();
                    break;
                case "scan":
                    // the camera's part: the scanner hands back what it read
                    android.content.Intent scan = org.robolectric.Shadows.shadowOf(app.activity()).getNextStartedActivityForResult().intent;
                    org.robolectric.Shadows.shadowOf(app.activity()).receiveResult(scan, android.app.Activity.RESULT_OK,
                            new android.content.Intent().putExtra("SCAN_RESULT", part[1] + (part.length > 2 ? " " + part[2] : "")));
                    AppDriver.idle();
                    break;
                case "push":
                    // Firebase's part: a push message arrives
                    android.os.Bundle data = new android.os.Bundle();
                    data.putString("data1", step.trim().substring(5));
                    org.robolectric.Robolectric.setupService(X5FCMService.class).onMessageReceived(
                            new com.google.firebase.messaging.RemoteMessage(data));
                    for (android.app.Notification n : org.robolectric.Shadows.shadowOf((android.app.NotificationManager)
                            app.activity().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                        System.out.println("[notification] " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
                    }
                    break;
                case "pick":
                    app.pick(part[1], Integer.parseInt(part[2]));
                    break;
                case "wifi":
                    app.joinWifi(AppDriver.router);
                    break;
                case "return":
                    app.returnFromSystemScreen();
                    break;
                case "restart":
                    app.relaunch(new android.content.Intent(app.activity(), MainActivity.class)
                            .putExtra("isWiFiReboot", true).putExtra("wanMode", part.length > 1 ? step.trim().substring(8) : ""));
                    break;
                case "type":
                    app.type(part[1], part.length > 2 ? part[2] : "");
                    break;
                case "click":
                    app.click(part[1]);
                    break;
                case "wait":
                    app.pause(Long.parseLong(part[1]));
                    break;
                case "show":
                    app.print();
                    break;
                case "intents": {
                    // the host's list gives the newest first
                    java.util.LinkedList<String> started = new java.util.LinkedList<>();
                    for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(app.activity()).getNextStartedActivity()) != null; ) {
                        started.addFirst("[intent] " + i.getAction() + (i.getData() == null ? "" : " " + i.getDataString()));
                    }
                    started.forEach(System.out::println);
                    break;
                }
                case "logs":
                    // the lines that the app's own classes log, not the libraries'
                    org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(System.out, true) {
                        @Override
                        public void println(String line) {
                            String caller = StackWalker.getInstance().walk(f -> f.map(StackWalker.StackFrame::getClassName)
                                    .dropWhile(c -> !c.equals("android.util.Log")).dropWhile(c -> c.equals("android.util.Log"))
                                    .findFirst().orElse(""));
                            if (caller.startsWith("app.") || caller.startsWith("com.galdador.")) {
                                super.println(line);
                            }
                        }
                    };
                    break;
                case "code": {
                    // the whole code into one field, or one digit into each of four
                    String code = AppDriver.cloud.getCode(word[1]);
                    for (int i = 2; i < word.length; i++) {
                        app.type(word[i], word.length == 3 ? code : code.substring(i - 2, i - 1));
                    }
                    break;
                }
                case "link":
                    app.link(rest);
                    break;
                case "row":
                    app.clickInRow(word[1], String.join(" ", java.util.Arrays.copyOfRange(word, 2, word.length - 1)), word[word.length - 1]);
                    break;
                case "rows":
                    System.out.print("---- rows " + part[1] + " ----\n" + app.rows(part[1]));
                    break;
                case "back":
                    app.back();
                    break;
                case "background":
                    app.background(Long.parseLong(part[1]));
                    break;
                case "token":
                    // Firebase's part: a new push token for the app
                    org.robolectric.Robolectric.setupService(X5FCMService.class).onNewToken(rest);
                    break;
                case "router2":
                    AppDriver.router = stubs.router.RouterServer.start(0, AppDriver.ADMIN_PASSWORD);
                    AppDriver.joinRouterNetwork(AppDriver.router);
                    break;
                case "relaunch":
                    app.relaunchFromLauncher();
                    break;
                case "router":
                    AppDriver.router.set(part[1], part[2]);
                    break;
                case "disconnect":
                    AppDriver.router.publishDisconnect(rest, "");
                    break;
                default:
                    break;
            }
        }
        app.print();
    }
}
