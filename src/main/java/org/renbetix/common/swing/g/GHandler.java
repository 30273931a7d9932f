package org.renbetix.common.swing.g;

/**
 * 表格单元值处理: turns a row item into the value of one cell.
 */
public interface GHandler {
    Object handle(Object rowItem);
}
