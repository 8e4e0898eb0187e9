package com.seldarex.darkplaytvhd.fragmentos;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

//Interfaz para consultar el json server
public interface MainInterface {


    /**
     * The page, its size, the last id received and the counter all go as the query parameters
     * below.
     */
    @GET("v2/list")
    Call<String>STRING_CALL(@Query("page") int page, @Query("limit") int limit,
                            @Query("paginador") String paginador,
                            @Query("identificador") int identificador );
}
