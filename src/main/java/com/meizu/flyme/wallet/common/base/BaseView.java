package com.meizu.flyme.wallet.common.base;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * A presenter's view: streams it starts for the view are tied to the view's lifecycle with
 * {@link #bindAutoDispose()}.
 */
public interface BaseView {
    <X> AutoDisposeConverter<X> bindAutoDispose();
}
