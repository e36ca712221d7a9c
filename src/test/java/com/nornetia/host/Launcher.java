package com.nornetia.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

/**
 * The start: boots the app under Robolectric (the host) and runs it as a user would. Arguments:
 * an activity class (default: the manifest's launcher activity) and String extras as key=value.
 * Then one command a line on standard input: tap ID, item ID N, type ID TEXT, menu ID,
 * dialog positive|negative|neutral, back, touch X Y, swipe X1 Y1 X2 Y2 (a fling), wait MS, show,
 * js METHOD [ARG] (the page's script calls the top screen's gameplus object) and start CLASS key=value...
 * (opens an activity by intent, as a caller outside the app would). After each it prints what
 * the user sees.
 */
@RunWith(HostTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		System.setProperty("launcher.args", String.join("\n", args));
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		String[] args = System.getProperty("launcher.args", "").split("\n");
		Host host = new Host();
		String cls = args.length > 0 && !args[0].isEmpty() ? args[0] : null;
		String[] extras = new String[Math.max(0, args.length - 1)];
		System.arraycopy(args, args.length - extras.length, extras, 0, extras.length);
		host.start(cls, extras);
		System.out.print(host.describe());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			String[] w = line.split(" ", 3);
			try {
				switch (w[0]) {
				case "tap": host.tap(w[1]); break;
				case "item": host.item(w[1], Integer.parseInt(w[2])); break;
				case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
				case "menu": host.menu(w[1]); break;
				case "dialog": host.dialogButton(w[1]); break;
				case "back": host.back(); break;
				case "touch": host.touch(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
				case "swipe":
					String[] p = line.split(" ");
					host.swipe(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]), Integer.parseInt(p[4]));
					break;
				case "js": host.js(w[1], w.length > 2 ? w[2] : null); break;
				case "wait": host.waitFor(Long.parseLong(w[1])); break;
				case "start": host.start(w[1], w.length > 2 ? w[2].split(" ") : new String[0]); break;
				case "show": break;
				default: System.out.println("unknown command"); continue;
				}
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
			System.out.print(host.describe());
			if (host.top() == null) {
				System.out.println("(no screen left)");
				break;
			}
		}
	}
}
