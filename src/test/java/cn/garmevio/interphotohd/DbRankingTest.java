/*
 * Checks DB_Operate's two tables on Robolectric's application context. The first-download table
 * holds rows that pair a column's class id with a stored click level, and its top query returns
 * the columns to fetch first. The resource table holds one download state per file of an issue and
 * column. Each test calls the matching createdb_ method before inserting, and ranking() turns a
 * query result into one string so each check is a single comparison.
 */
package cn.garmevio.interphotohd;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.garmevio.interphotohd.subject.bean.ProgramDiscribe;
import cn.garmevio.interphotohd.subject.bean.Programa;
import cn.garmevio.interphotohd.subject.dbtools.DB_Operate;
import cn.garmevio.interphotohd.subject.dbtools.Lm_bean;
import cn.garmevio.interphotohd.subject.dbtools.Res_bean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The first-download ranking that picks the column downloaded first on opening an issue, and the
 * resource files' download states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DbRankingTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Columns with the given class ids, clicks given in the same order. */
	private static ArrayList<Programa> columns(int[] ids, int[] clicks) {
		// Each column's sublabel carries its id as text, and insert_firstdw stores that as the
		// catalog id. ids and clicks must be the same length, since clicks is read at every index
		// of ids.
		ArrayList<Programa> list = new ArrayList<Programa>();
		for (int i = 0; i < ids.length; i++) {
			ProgramDiscribe d = new ProgramDiscribe();
			d.setSublabel(String.valueOf(ids[i]));
			Programa p = new Programa();
			p.setProgramDiscribe(d);
			p.setClick(clicks[i]);
			list.add(p);
		}
		return list;
	}

	private static String ranking(List<Lm_bean> beans) {
		StringBuilder sb = new StringBuilder();
		for (Lm_bean b : beans) {
			// Each bean becomes catalogid:level and the beans are joined by spaces, so an empty
			// list gives an empty string.
			sb.append(b.getCatalogid()).append(':').append(b.getLevel()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void topRankKeepsAtMostTwoTiedRows() {
		DB_Operate.createdb_firstdw(context);
		assertEquals("empty table", "", ranking(DB_Operate.query_firstdw(context)));

		// Rows build up across insert calls. Of the three columns tied at the top click 5, only
		// the first two in insertion order come back, and 11 at 2 does not come back at all.
		DB_Operate.insert_firstdw(context, columns(new int[] { 10, 11, 12, 13 }, new int[] { 5, 2, 5, 5 }));
		assertEquals("three tied at 5", "10:5 12:5", ranking(DB_Operate.query_firstdw(context)));

		// Column 14 at 7 now outranks every earlier row, so it comes back alone although the four
		// older rows remain.
		DB_Operate.insert_firstdw(context, columns(new int[] { 14 }, new int[] { 7 }));
		assertEquals("a single top row", "14:7", ranking(DB_Operate.query_firstdw(context)));
	}

	@Test
	public void resourceStateChangesForTheOneFileOnly() {
		DB_Operate.createdb_res(context);
		DB_Operate.insert_res(context, 186, 10, "a.png", 0);
		DB_Operate.insert_res(context, 186, 10, "b.png", 0);
		// update_res returns the number of rows changed, and 1 shows that only a.png of isbn 186,
		// column 10 moved to state 1.
		assertEquals(1, DB_Operate.update_res(context, 186, 10, "a.png", 1));
		List<Res_bean> done = DB_Operate.query_res(context, 186, 10, 1);
		assertEquals(1, done.size());
		assertEquals("a.png", done.get(0).getRes());
		assertEquals("b.png", DB_Operate.query_res(context, 186, 10, 0).get(0).getRes());
	}

	@Test
	public void saveOnExitAddsTheStoredClicksPerColumn() {
		DB_Operate.createdb_firstdw(context);
		DB_Operate.insert_firstdw(context, columns(new int[] { 10, 11, 20 }, new int[] { 3, 1, 9 }));
		// A row stored twice for a column is deleted with it.
		DB_Operate.insert_firstdw(context, columns(new int[] { 11 }, new int[] { 1 }));

		// One bean per column in list order, level 0 for a column with no row.
		ArrayList<Programa> issue = columns(new int[] { 11, 12, 10 }, new int[] { 2, 1, 0 });
		// Column 11 has two rows, yet its bean shows level 1, one row's level rather than the sum
		// 2. Column 12 has no row and comes back as 0:0.
		List<Lm_bean> stored = DB_Operate.query_firstdw_one(context, issue);
		assertEquals("11:1 0:0 10:3", ranking(stored));

		// myThread's save: delete the issue's rows, add the stored levels, insert again.
		DB_Operate.delete_firstdw(context, issue);
		// stored and issue line up by index, so each click gains its own column's stored level: 11
		// gets 2+1=3, 12 gets 1+0=1 and 10 gets 0+3=3.
		for (int i = 0; i < stored.size(); i++) {
			issue.get(i).setClick(issue.get(i).getClick() + stored.get(i).getLevel());
		}
		DB_Operate.insert_firstdw(context, issue);
		assertEquals("11:3 12:1 10:3", ranking(DB_Operate.query_firstdw_one(context, issue)));
		// Column 20 is not in the issue, so delete_firstdw leaves it, and at 9 it is the only top
		// row.
		assertEquals("another issue's column stays", "20:9", ranking(DB_Operate.query_firstdw(context)));
	}
}
