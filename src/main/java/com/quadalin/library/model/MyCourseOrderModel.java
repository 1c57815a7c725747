package com.quadalin.library.model;

/**
 * One order of the user's order list. Same payload and fields as the circle library's
 * MyCourseOrderModel (the same /trade/common/order/pageOrder list).
 */
public class MyCourseOrderModel extends com.syrovio.circle.library.model.MyCourseOrderModel {
}
