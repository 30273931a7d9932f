/*
 * Starts the app in its Robolectric host and then drives it from commands typed on standard input,
 * printing the screen after most of them. main runs the inner Phone class as a JUnit test, so the
 * whole session happens inside a Robolectric sandbox, and it turns the result into the exit code.
 * Phone.run reads lines until quit, exit or end of input, acts on the first word, and stops the
 * host once the loop ends. A RuntimeException from a command, a bad number included, is printed
 * and the loop goes on.
 */
package com.quarilia.mit_atrade;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start: runs the app as a phone would, in its host Robolectric, against the server stand-in, then reads
 * commands from standard input (see {@link #HELP}). Run by scripts/start.sh.
 */
public class Start {
    static final String HELP = "commands: tap <id name|text> | type [<id name|hint>] <text> | touch <x> <y>"
            + " | drag <x1> <y1> <x2> <y2> | push <title> <text> | show <id name|text> | back | screen | png <file>"
            + " | wait <ms> | help | quit";

    public static void main(String[] args) {
        // The session is one JUnit test, so JUnitCore runs it under RobolectricTestRunner; an
        // assertion or exception inside it comes back here as a failure trace.
        org.junit.runner.Result result = JUnitCore.runClasses(Phone.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exit code 0 only when the test passed, 1 otherwise.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Phone {
        @Test
        public void run() throws Exception {
            AppHost host = AppHost.start();
            // Gives the app 3000 ms of pumping to start before the first screen is printed.
            host.pump(3000);
            System.out.print(host.screen());
            System.out.println(HELP);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            System.out.print("> ");
            System.out.flush();
            while ((line = in.readLine()) != null) {
                line = line.trim();
                // At most three words, so the last keeps its spaces: "type name hello world" gives
                // target "name" and text "hello world", while "type hello" gives no target and
                // text "hello"; push splits into title and text the same way.
                String[] words = line.split("\\s+", 3);
                String cmd = words[0];
                try {
                    if (cmd.equals("quit") || cmd.equals("exit")) {
                        break;
                    } else if (cmd.equals("tap") && words.length > 1) {
                        // Everything after "tap " is the target, so a view text with spaces still
                        // matches.
                        String target = line.substring(4).trim();
                        System.out.println(host.tap(target) ? "tapped " + target : "no such view: " + target);
                        host.pump(1500);
                        System.out.print(host.screen());
                    } else if (cmd.equals("type") && words.length > 1) {
                        // With only two words there is no target, and the text goes to the field
                        // that has the focus.
                        String target = words.length > 2 ? words[1] : null;
                        System.out.println(host.type(target, words[words.length - 1]) ? "typed"
                                : "no field to type in (or it is disabled): " + (target != null ? target : "none has the focus"));
                    } else if ((cmd.equals("touch") || cmd.equals("drag")) && words.length > 2) {
                        // The coordinates are split again from the whole rest of the line, because
                        // the three-word split leaves the last ones joined; a drag with fewer than
                        // four numbers falls back to a touch at the first two.
                        String[] at = line.substring(cmd.length()).trim().split("\\s+");
                        boolean done = at.length >= 4 && cmd.equals("drag")
                                ? host.drag(Integer.parseInt(at[0]), Integer.parseInt(at[1]), Integer.parseInt(at[2]), Integer.parseInt(at[3]))
                                : host.touch(Integer.parseInt(at[0]), Integer.parseInt(at[1]));
                        System.out.println(!done ? "no window there" : cmd.equals("touch") ? "touched" : "dragged");
                        host.pump(1500);
                        System.out.print(host.screen());
                    } else if (cmd.equals("push") && words.length > 2) {
                        host.push(words[1], words[2]);
                        System.out.println("pushed " + words[1]);
                    } else if (cmd.equals("show") && words.length > 1) {
                        // "show " is five characters, so the rest is the target.
                        String target = line.substring(5).trim();
                        System.out.println(host.reveal(target) != null ? "shown " + target : "no such view: " + target);
                        System.out.print(host.screen());
                    } else if (cmd.equals("back")) {
                        host.back();
                        host.pump(1000);
                        System.out.print(host.screen());
                    } else if (cmd.equals("screen")) {
                        host.pump(200);
                        System.out.print(host.screen());
                    } else if (cmd.equals("png") && words.length > 1) {
                        System.out.println("saved " + host.png(new File(words[1])).getAbsolutePath());
                    } else if (cmd.equals("wait") && words.length > 1) {
                        host.pump(Long.parseLong(words[1]));
                        System.out.print(host.screen());
                    } else if (!cmd.isEmpty()) {
                        System.out.println(HELP);
                    }
                } catch (RuntimeException e) {
                    System.out.println("the app threw: " + e);
                }
                System.out.print("> ");
                System.out.flush();
            }
            host.stop();
        }
    }
}
