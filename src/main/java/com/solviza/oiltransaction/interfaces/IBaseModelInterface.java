/*
 * Hands implementers one shared ApiService.
 */
package com.solviza.oiltransaction.interfaces;

import com.solviza.oiltransaction.common.http.retrofit.BaseApi;

public interface IBaseModelInterface {

    /**
     * Interface fields are implicitly static final, so this is built once and shared.
     */
    ApiService api = BaseApi.INSTANCE.get(ApiService.class);

}
