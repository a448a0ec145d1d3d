/*
 * Holds a key/value pair with an int type for typed list rows; the static helpers append a pair to
 * a list only when its value is non-empty.
 */
package zj.health.patient.model;

import android.text.TextUtils;

import com.lanrelor.resource.AppContext;

import java.util.List;

import org.json.JSONObject;

public class KeyValueModel implements MultiTypeViewTypeListener {

    public int type;
    public String key;
    public String value;


    public KeyValueModel() {
    }

    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Resolves the key from a string resource through the AppContext singleton.
     */
    public void setKeyFromResource(int resId) {
        key = AppContext.getInstance().getString(resId);
    }

    public void setValueFromJson(JSONObject jsonObject, String jsonKey) {
        value = jsonObject.optString(jsonKey);
    }

    /**
     * A null or "" value adds nothing, so blank fields never become rows; type stays 0.
     */
    public static void addItem(List<KeyValueModel> list, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            KeyValueModel model = new KeyValueModel();
            model.key = key;
            model.value = value;
            list.add(model);
        }
    }

    /**
     * Same filter, but also sets the row type that getViewType returns.
     */
    public static void addItemWithType(List<KeyValueModel> list, String key, String value, int type) {
        if (!TextUtils.isEmpty(value)) {
            KeyValueModel model = new KeyValueModel();
            model.key = key;
            model.value = value;
            model.type = type;
            list.add(model);
        }
    }


    @Override
    public int getViewType() {
        return type;
    }
}
