package com.sollenia.art.exam.model.exam;

import java.io.Serializable;

/**
 * 题目实体类
 */
public class YkQuModel implements Serializable {
}
