/*
 * One Random shared by every implementing class, which reads it as the constant random.
 */
package org.renbetix.common.fan.datagen;

import java.util.Random;

/**
 * 随机数据生成器共用的随机数源.
 */
public interface RandomGen {
    Random random = new Random();
}
