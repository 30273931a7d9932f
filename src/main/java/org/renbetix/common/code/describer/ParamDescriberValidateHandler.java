package org.renbetix.common.code.describer;

import org.renbetix.common.exception.ParamException;

/**
 * 校验后处理: called by ParamDescriber.valide after the nested checks; its result replaces the value.
 */
public interface ParamDescriberValidateHandler {
    Object handle(Object value, ParamDescriber describer) throws ParamException;
}
