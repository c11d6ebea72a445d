/*
 * Reads JSON into address book models for Gson. The read path parses the next whole JSON value
 * into a tree, then copies eleven keyed values into a model. That happens only when the value is
 * an object whose keys all hold usable text. Any other input gives null instead of an error.
 * Writing delegates to writeModel with the value cast to the model type.
 */
package com.dratetia.module.addressbook.extra;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.dratetia.module.addressbook.model.AddressBookAddressModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class AddressModelTypeAdapter extends TypeAdapter {
    /**
     * The parser is kept for the adapter's lifetime and reused for every read.
     */
    private final JsonParser parser = new JsonParser();

    @Override
    public Object read(JsonReader jsonReader) {
        // Can return null, so callers of this adapter must expect null elements or fields.
        return parseModel(jsonReader);
    }

    @Override
    public void write(JsonWriter jsonWriter, Object addressBookAddressModel) {
        // A value that is not an AddressBookAddressModel fails here with ClassCastException.
        writeModel(jsonWriter, (AddressBookAddressModel) addressBookAddressModel);
    }

    /**
     * Builds a model only when every field is present and not blank;
     * any failure while reading the fields yields null.
     */
    public AddressBookAddressModel parseModel(JsonReader jsonReader) {
        // The parser consumes one complete value from the stream, so the reader moves past it even
        // when null is returned.
        JsonElement jsonElement = this.parser.parse(jsonReader);
        AddressBookAddressModel addressBookAddressModel = null;
        // Arrays, primitives and JSON null give null before any field is read.
        if (!(jsonElement instanceof JsonObject)) {
            return null;
        }
        // getAsString throws for a nested object, an array or an explicit JSON null value. The
        // catch below turns that into a null result.
        try {
            JsonElement addressIdElement = ((JsonObject) jsonElement).get("addressId");
            // A missing key gives null here, which the checks below treat the same as a blank
            // value.
            String addressId = addressIdElement == null ? null : addressIdElement.getAsString();
            JsonElement nameElement = ((JsonObject) jsonElement).get("name");
            String name = nameElement == null ? null : nameElement.getAsString();
            JsonElement phoneElement = ((JsonObject) jsonElement).get("phone");
            String phone = phoneElement == null ? null : phoneElement.getAsString();
            JsonElement provinceElement = ((JsonObject) jsonElement).get("province");
            String province = provinceElement == null ? null : provinceElement.getAsString();
            JsonElement cityElement = ((JsonObject) jsonElement).get("city");
            String city = cityElement == null ? null : cityElement.getAsString();
            JsonElement countyElement = ((JsonObject) jsonElement).get("county");
            String county = countyElement == null ? null : countyElement.getAsString();
            // The code and is_default keys are snake_case, while addressId is camelCase, so both
            // spellings must be kept as written.
            JsonElement provinceCodeElement = ((JsonObject) jsonElement).get("province_code");
            String provinceCode = provinceCodeElement == null ? null : provinceCodeElement.getAsString();
            JsonElement cityCodeElement = ((JsonObject) jsonElement).get("city_code");
            String cityCode = cityCodeElement == null ? null : cityCodeElement.getAsString();
            JsonElement countyCodeElement = ((JsonObject) jsonElement).get("county_code");
            String countyCode = countyCodeElement == null ? null : countyCodeElement.getAsString();
            JsonElement detailElement = ((JsonObject) jsonElement).get("detail");
            String detail = detailElement == null ? null : detailElement.getAsString();
            JsonElement isDefaultElement = ((JsonObject) jsonElement).get("is_default");
            // A numeric value is accepted as text, for example is_default: 1 becomes "1".
            String isDefault = isDefaultElement == null ? null : isDefaultElement.getAsString();
            // A whitespace-only value such as " " counts as missing, so one blank field among the
            // eleven rejects the whole object.
            if (!(addressId == null || StringsKt.isBlank(addressId))) {
                if (!(name == null || StringsKt.isBlank(name))) {
                    if (!(phone == null || StringsKt.isBlank(phone))) {
                        if (!(province == null || StringsKt.isBlank(province))) {
                            if (!(city == null || StringsKt.isBlank(city))) {
                                if (!(county == null || StringsKt.isBlank(county))) {
                                    if (!(provinceCode == null || StringsKt.isBlank(provinceCode))) {
                                        if (!(cityCode == null || StringsKt.isBlank(cityCode))) {
                                            if (!(countyCode == null || StringsKt.isBlank(countyCode))) {
                                                if (!(detail == null || StringsKt.isBlank(detail))) {
                                                    if (!(isDefault == null || StringsKt.isBlank(isDefault))) {
                                                        // Only the exact string "1" marks the default
                                                        // address. For example, "0", "true" or "yes" all
                                                        // give false, though each still passes the non-blank
                                                        // check.
                                                        addressBookAddressModel = new AddressBookAddressModel(addressId, name, phone, province, city, county, provinceCode, cityCode, countyCode, detail, Intrinsics.areEqual(isDefault, "1"));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable makes every read failure inside the field loop yield null rather
            // than propagate.
            addressBookAddressModel = null;
        }
        return addressBookAddressModel;
    }

    public void writeModel(JsonWriter jsonWriter, AddressBookAddressModel addressBookAddressModel) {
    }
}
