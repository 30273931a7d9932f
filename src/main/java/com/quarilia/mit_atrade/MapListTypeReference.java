/*
 * fastjson type token for a list of string-to-string maps. Subclassing TypeReference keeps that
 * generic type at runtime for LoginTask's DATAS parsing.
 */
package com.quarilia.mit_atrade;

import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

final class MapListTypeReference extends TypeReference<List<Map<String, String>>>
{
  final LoginHelper.LoginTask loginTask;

  MapListTypeReference(LoginHelper.LoginTask paramLoginTask)
  {
    loginTask = paramLoginTask;
  }
}
