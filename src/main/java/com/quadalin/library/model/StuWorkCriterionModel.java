package com.quadalin.library.model;

/**
 * One grading criterion of a student's works. Same payload and fields as the circle library's
 * StuWorkCriterionModel (the same queryStuWorkCriterionList endpoint).
 */
public class StuWorkCriterionModel extends com.syrovio.circle.library.model.StuWorkCriterionModel {
}
