// The start command (see README): runs the demo app in Robolectric, the host here, through Host,
// with the platform server stand-in. Reads one command a line from standard input; after each
// it prints the texts the screen shows and saves a PNG of it under target/screens/.
package com.galveren.stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

public class DemoHost {

    private static final String HELP = "commands: click <id name or text> | type <id name> <text> | back | wait <seconds>"
            + " | tap (the floating logo) | drag <dx> <dy> (the floating logo) | web <url> (the pay page follows a link)"
            + " | allow / deny (the system's permission question) | start <activity class> (as the host would) | quit";

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {

        @Test
        public void run() throws Exception {
            Host host = new Host();
            System.out.println("platform server stand-in: " + Host.server().url());
            host.launch();
            host.pump();
            File dir = new File("target/screens");
            int shown = 0;
            show(host, dir, shown++);
            System.out.println(HELP);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
                String[] words = line.trim().split(" +", 3);
                System.out.println("> " + line.trim());
                try {
                    switch (words[0]) {
                        case "click": host.click(line.trim().substring("click ".length())); break;
                        case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
                        case "back": host.back(); break;
                        case "wait": host.pump(Long.parseLong(words[1]) * 1000); break;
                        case "tap": host.touchLogo(0, 0); break;
                        case "drag": host.touchLogo(Integer.parseInt(words[1]), Integer.parseInt(words[2])); break;
                        case "web": host.web(words[1]); break;
                        case "start": host.open(words[1]); break;
                        case "allow": host.answerPermission(true); break;
                        case "deny": host.answerPermission(false); break;
                        default: System.out.println(HELP); continue;
                    }
                } catch (RuntimeException e) {
                    System.out.println("cannot: " + e);
                }
                show(host, dir, shown++);
            }
        }

        private static void show(Host host, File dir, int number) throws Exception {
            System.out.print(host.screen());
            if (host.top() != null) {
                String name = String.format("%03d-%s", number, host.top().getClass().getSimpleName());
                System.out.println("screenshot: " + host.screenshot(dir, name).getPath());
            }
        }
    }
}
