package cn.branonex.oilcardrecharg.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
    private static Gson gson;

    public static Gson getGson(){
        if(gson==null){
            gson=new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd").create();
        }
        return gson;
    }
}
