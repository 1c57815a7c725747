/*
 * Opens the coupon list from my centre for student 13800000001 and checks that the coupon shows
 * its scope and a use button. Tapping the coupon opens CouponCourseActivity, which must list only
 * the courses that coupon applies to: one course shows and another course does not.
 */
package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.quadalin.library.view.CouponCourseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** My coupons and the courses a coupon applies to. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void couponsListAndOpenTheirCourses() {
        CouponActivity coupons = Center.open(Center.show("13800000001"), "优惠券", CouponActivity.class);
        Screens.waitForText(coupons, "视唱课专享券");
        assertTrue(Screens.shows(coupons, "指定课程可使用"));
        assertTrue(Screens.shows(coupons, "去使用"));

        Screens.click(coupons, "视唱课专享券");
        CouponCourseActivity courses = Screens.follow(coupons, CouponCourseActivity.class);
        Screens.waitForText(courses, "视唱练耳精讲");
        assertFalse(Screens.shows(courses, "乐理入门：音符与节奏"));
    }
}
