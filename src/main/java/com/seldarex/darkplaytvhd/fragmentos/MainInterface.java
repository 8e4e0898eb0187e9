package com.seldarex.darkplaytvhd.fragmentos;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

//Interfaz para consultar el json server
public interface MainInterface {


    /**
     * The path carries fixed query values of its own, and the parameters below are appended to
     * them.
     */
    @GET("v2/list  ?paginador=15651&identificador=1")
    Call<String>STRING_CALL(@Query("page") int page, @Query("limit") int limit,
                            @Query("paginador") String paginador,
                            @Query("identificador") int identificador );
}
