/*
 * Checks that College.parseCollegeList turns each entry of a reply's colleges array into a
 * College. An isOpen or isShow value reads as true only when it is 1, and both an empty array and
 * a null object give null instead of an empty list.
 */
package com.zenbetec.express.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollegeTest {

	@Test
	public void parsesTheCollegesOfAReplyAndOnlyOneMeansTrue() throws Exception {
		// The first entry sets every field, with isShow at 2 to show that a value other than 1
		// reads as false; the second entry has no flags.
		JSONObject data = new JSONObject("{\"colleges\":[{\"collegeId\":7,\"collegeName\":\"东湖大学\","
				+ "\"isOpen\":1,\"isShow\":2,\"deliveryType\":3},{\"collegeId\":8,\"collegeName\":\"南山学院\"}]}");
		List<College> colleges = College.parseCollegeList(data);
		assertEquals(2, colleges.size());
		College first = colleges.get(0);
		assertEquals(7, first.getCollegeId());
		assertEquals("东湖大学", first.getCollegeName());
		assertTrue(first.isOpen());
		assertFalse(first.isShow());
		assertEquals(3, first.getDeliveryType());
		// A missing isOpen reads as false.
		assertFalse(colleges.get(1).isOpen());
	}

	@Test
	public void aReplyWithoutCollegesGivesNull() throws Exception {
		assertNull(College.parseCollegeList(new JSONObject("{\"colleges\":[]}")));
		assertNull(College.parseCollegeList(null));
	}
}
