package com.zalrerix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SmokeTest extends AppTestCase {
	@Test
	public void logsIn() throws Exception {
		MainActivity main = login("asha", "asha@123");
		settle();
		assertEquals("Asha Nair", text(main, R.id.fragment_profile_txt_name));
	}
}
