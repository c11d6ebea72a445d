/*
 * Parses a HostForumModel from whatever JSON value appears. A number becomes the count. An object,
 * an array or any other value is consumed and ignored, which leaves the count at zero.
 */
package cn.branonex.violationqueryverycool.model.forum;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class HostForumModelGosnTypeAdapter extends TypeAdapter<HostForumModel> {
    @Override
    public void write(JsonWriter out, HostForumModel value) throws IOException {
    
    }
    
    @Override
    public HostForumModel read(JsonReader in) throws IOException {
        // peek does not consume, so each branch must read or skip exactly one value to leave the
        // reader on the next field.
        JsonToken token = in.peek();
        HostForumModel model = new HostForumModel();
        if (token.equals(JsonToken.NUMBER)) {
            model.setHostForums(in.nextInt());
            
        } else if (token.equals(JsonToken.BEGIN_OBJECT)) {
            in.skipValue();
            
        } else if (token.equals(JsonToken.BEGIN_ARRAY)) {
            
            in.skipValue();
            
        } else {
            in.skipValue();
        }
        
        return model;
    }
}
