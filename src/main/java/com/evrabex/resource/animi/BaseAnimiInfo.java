/*
 * Turns the lines of an animation text stream into three short tables. Each line's first token
 * picks modules, frames or actions, and the numbers after it become one row. Rows are collected in
 * lists while reading and copied into arrays at the end, in file order, so a row's index is its
 * position among the lines of the same kind.
 */
package com.evrabex.resource.animi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Parsed animation data (the text format is described in AnimiInfo): module rectangles of one
 * image, frames as modules placed around the draw point, actions as frame sequences.
 */
public class BaseAnimiInfo {
	/** Per module {x, y, w, h} in the image. */
	public short[][] modules;
	/** Per frame a list of {module, dx, dy} triples. */
	public short[][] frames;
	/** Per action its frame indices. */
	public short[][] actions;

	/** Reads the text format from the stream and closes it; an unreadable stream is an error. */
	public BaseAnimiInfo(InputStream is) {
		ArrayList<short[]> m = new ArrayList<short[]>(), f = new ArrayList<short[]>(), a = new ArrayList<short[]>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				// An empty line trims to a single empty token, so it is skipped like any line
				// whose first token is not m, f or a.
				String[] t = line.trim().split("\\s+");
				ArrayList<short[]> list = t[0].equals("m") ? m : t[0].equals("f") ? f : t[0].equals("a") ? a : null;
				if (list != null) {
					short[] v = new short[t.length - 1];
					for (int i = 0; i < v.length; i++) {
						// A value that is not a number or is outside the short range throws
						// NumberFormatException out of the constructor; for example "m 0 0 32 48"
						// adds the module {0, 0, 32, 48}.
						v[i] = Short.parseShort(t[i + 1]);
					}
					list.add(v);
				}
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		modules = m.toArray(new short[m.size()][]);
		frames = f.toArray(new short[f.size()][]);
		actions = a.toArray(new short[a.size()][]);
	}
}
