/*
 * Builds a tree with DataCreate, damages it in four ways, then checks that DataCheck's summary
 * line and per-path reports match each damage, comparing the reports in sorted order so their
 * sequence does not matter.
 */
package com.ls.snapshot.check;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ls.snapshot.Tools;
import com.ls.snapshot.create.DataCreate;

import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DataCheckDamagedTest {

	@TempDir
	Path tmp;

	@Test
	public void reportsEachDamage() throws Exception {
		Path base = tmp.resolve("base");
		String[] args = Tools.args(base);
		DataCreate.main(args);

		Path dir = base.resolve("d1/d10");
		for (String name : new String[]{"f100", "f101"}) {
			Files.delete(dir.resolve(name));
		}
		// Removing the directory also leaves its two files missing, so with d0/f00 the summary
		// counts one missing directory and three missing files.
		Files.delete(dir);
		Files.delete(base.resolve("d0/f00"));
		try (RandomAccessFile file = new RandomAccessFile(base.resolve("d0/d01/f011").toFile(), "rw")) {
			file.setLength(999);
		}
		try (RandomAccessFile file = new RandomAccessFile(base.resolve("d1/d11/f111").toFile(), "rw")) {
			// Flipping the lowest bit of byte 900 keeps the length at 1000 but changes the
			// content, so the summary counts it as dataerr rather than lenerr.
			file.seek(900);
			int b = file.read();
			file.seek(900);
			file.write(b ^ 1);
		}

		List<String> lines = Arrays.asList(Tools.output(() -> DataCheck.main(args)).split("\n"));
		// The summary is second to last because a time line follows it, as DataCheckTest shows.
		assertEquals("check dir:6,noexist:1,file:12,noexist:3,lenerr:1,dataerr:1", lines.get(lines.size() - 2));
		List<String> reports = Stream.of(
				"noexist " + dir,
				"noexist " + dir.resolve("f100"),
				"noexist " + dir.resolve("f101"),
				"noexist " + base.resolve("d0/f00"),
				"lenerr " + base.resolve("d0/d01/f011"),
				"dataerr " + base.resolve("d1/d11/f111")).sorted().collect(Collectors.toList());
		assertEquals(reports, lines.subList(0, lines.size() - 2).stream().sorted().collect(Collectors.toList()));
	}
}
