/*
 * Starts UploadActivity with a score extra; OK must write the name, a positive number and the
 * score to runner/scores.log on external storage and close the screen, Cancel must close it
 * without making the file.
 */
package com.nornetia.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostTestRunner.class)
public class UploadActivityTest {

	private final File log = new File(Environment.getExternalStorageDirectory(), "runner/scores.log");

	@Test
	public void okRecordsNameAndScoreThenCloses() throws Exception {
		Host host = new Host();
		host.start(UploadActivity.class.getName(), "score=1234");
		host.type("edtUserName", "ann");
		host.tap("btnOK");

		// Split on spaces, e.g. "ann <number> 1234" gives name, number and score.
		String[] line = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).trim().split(" ");
		assertEquals("ann", line[0]);
		assertTrue(Long.parseLong(line[1]) > 0);
		assertEquals("1234", line[2]);
		// A null top means the activity finished and no screen is left.
		assertNull(host.top());
	}

	@Test
	public void cancelWritesNothing() throws Exception {
		Host host = new Host();
		host.start(UploadActivity.class.getName(), "score=1");
		host.tap("btnCancel");

		assertFalse(log.exists());
		assertNull(host.top());
	}
}
