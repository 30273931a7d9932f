package com.quarilia.mit_atrade.commons.base.service;

/**
 * 服务端接口访问类的基类
 */
public abstract class BaseService {
}
