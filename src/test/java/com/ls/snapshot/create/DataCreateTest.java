/*
 * Runs DataCreate with the small tree's arguments and checks the printed counts, the number and
 * size of the created directories and files, the content of one file, and the usage text for a
 * wrong argument count.
 */
package com.ls.snapshot.create;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ls.snapshot.Tools;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DataCreateTest {

	@TempDir
	Path tmp;

	@Test
	public void createsTreeOfFilesHoldingTheirNameDigest() throws Exception {
		Path base = tmp.resolve("base");
		String out = Tools.output(() -> DataCreate.main(Tools.args(base)));
		assertTrue(out.startsWith("create dir:6, file:12\ntime:"), out);

		Map<Boolean, List<Path>> tree;
		try (Stream<Path> walk = Files.walk(base)) {
			// skip(1) drops the base directory itself, which the walk returns first, so only
			// created entries are partitioned.
			tree = walk.skip(1).collect(Collectors.partitioningBy(Files::isDirectory));
		}
		assertEquals(6, tree.get(true).size());
		assertEquals(12, tree.get(false).size());
		for (Path file : tree.get(false)) {
			assertEquals(1000, Files.size(file), file.toString());
		}

		// The expected content is the name's 16-byte MD5 repeated; 1000 bytes hold 62 full copies
		// plus 8 leftover bytes, so a wrong tail would show.
		byte[] digest = MessageDigest.getInstance("MD5").digest("f101".getBytes("UTF-8"));
		byte[] expected = new byte[1000];
		for (int i = 0; i < expected.length; i++) {
			expected[i] = digest[i % digest.length];
		}
		// The path d1/d10/f101 shows that a file name carries its parent directory's digits
		// followed by the file index.
		assertArrayEquals(expected, Files.readAllBytes(base.resolve("d1/d10/f101")));
	}

	@Test
	public void oneDirectoryPerLevel() throws Exception {
		Path base = tmp.resolve("base");
		String[] args = Tools.args(base);
		args[2] = "1";
		String out = Tools.output(() -> DataCreate.main(args));
		assertTrue(out.startsWith("create dir:2, file:4\ntime:"), out);
		assertEquals(1000, Files.size(base.resolve("d0/d00/f001")));
	}

	@Test
	public void wrongArgumentCountPrintsUsage() {
		assertEquals("java -jar create.jar basedir dirName dirNum fileName fileNum fileLen bufferSize threadNum depth allFlush\n",
				Tools.output(() -> DataCreate.main(new String[]{"base"})));
	}
}
