/*
 * Runs DataCreate and then DataCheck with the same arguments and asserts that the summary reports
 * no errors, and also checks the usage and missing-base output.
 */
package com.ls.snapshot.check;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ls.snapshot.Tools;
import com.ls.snapshot.create.DataCreate;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The check of an intact tree. DataCheck's counters are static, so a run that counts gets a class
 * (and JVM) of its own.
 */
public class DataCheckTest {

	@TempDir
	Path tmp;

	@Test
	public void intactTreeHasNoErrors() {
		String[] args = Tools.args(tmp.resolve("base"));
		DataCreate.main(args);
		String out = Tools.output(() -> DataCheck.main(args));
		assertTrue(out.startsWith("check dir:6,noexist:0,file:12,noexist:0,lenerr:0,dataerr:0\ntime:"), out);
		// Twelve files of 1000 bytes are 12000 bytes, and 12000 / 1048576 gives 0.011444091796875
		// MB.
		assertTrue(out.contains("space:0.011444091796875MB"), out);

		// One directory per level; this run adds to the static totalSpace, so it comes last.
		String[] one = Tools.args(tmp.resolve("one"));
		// dirNum 1 with depth 2 gives d0 and d0/d00, two directories holding two files each, so
		// four files.
		one[2] = "1";
		DataCreate.main(one);
		out = Tools.output(() -> DataCheck.main(one));
		assertTrue(out.startsWith("check dir:2,noexist:0,file:4,noexist:0,lenerr:0,dataerr:0\ntime:"), out);
	}

	@Test
	public void wrongArgumentCountOrMissingBase() {
		assertEquals("java -jar check.jar baseDir dirName dirNum fileName fileNum filesize bufferSize threadNum depth allFlush\n",
				Tools.output(() -> DataCheck.main(new String[0])));
		// A base directory that does not exist stops the check before any counting.
		assertEquals("no basedir dir\n", Tools.output(() -> DataCheck.main(Tools.args(tmp.resolve("missing")))));
	}
}
