/*
 * Receives clicks on a view bound through AtySet_ViewBinding and, once DebouncingOnClickListener
 * lets a click through, calls AtySet.clicked; the clicked view itself is ignored.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AtySetClickListener extends DebouncingOnClickListener {
  final AtySet set;
  final AtySet_ViewBinding binding;

  AtySetClickListener(AtySet_ViewBinding paramAtySet_ViewBinding, AtySet paramAtySet) {
    this.binding = paramAtySet_ViewBinding;
    this.set = paramAtySet;
  }

  @Override
  public final void doClick(View paramView) {
    this.set.clicked();
  }
}
