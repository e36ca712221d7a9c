/*
 * Issues four asynchronous requests when the screen prepares its data: weapon items, props items,
 * compositable weapons and the composition for "1". Each request passes a Config URL to
 * BaseActivity's doAsync, and its onSuccess receives the parsed response as a map whose lists are
 * bound into Weapon or Props models by JsonUtils.
 */
package com.nornetia.heaton;

import com.nornetia.app.BaseActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Extra;
import com.nornetia.heaton.model.Props;
import com.nornetia.heaton.model.Weapon;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class NewInventActivity extends BaseActivity {

    /**
     * The empty override replaces whatever navigation and status setup the base class would
     * otherwise do for this screen.
     */
    @Override
    protected void addNavagationAndStatus() {
    }

    @Override
    protected void onPrepareData() {
        // Runs the base preparation first, then queues this screen's requests.
        super.onPrepareData();

        doAsync(new Request(Config.getWeaponItems()) {

            @Override
            protected void onSuccess(Map<?, ?> map) {
                ArrayList<Weapon> ws = (ArrayList<Weapon>) JsonUtils.bindDataList(map.get("weapons"), Weapon.class);
                try {
                    // The "extra" entry is read as a raw JSON string and parsed here. A non-string
                    // or malformed value ends in the catch, where only the stack trace is printed.
                    // The weapons list above is bound before this either way.
                    String extraJson = (String) map.get("extra");
                    JSONObject jo = new JSONObject(extraJson);
                    String money = jo.getString("money");
                    System.out.println(money);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("test");
            }
        });

        doAsync(new Request(Config.getPropsItems()) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                ArrayList<Props> weapons = (ArrayList<Props>) JsonUtils.bindDataList(map.get("materials"), Props.class);
                // Here "extra" is bound straight into an Extra model instead of being parsed as a
                // JSON string as in the weapon request.
                Extra extra = JsonUtils.bindData(map.get("extra"), Extra.class);
                System.out.println("test");
            }
        });

        doAsync(new Request(Config.getCompositableWeapons()) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                ArrayList<Weapon> weapons = (ArrayList<Weapon>) JsonUtils.bindDataList(map.get("composites"), Weapon.class);
                System.out.println("test");
            }
        });

        // Passes "1" to Config.getComposeWeapon, and the reply is read from the same "composites"
        // key as the previous request.
        doAsync(new Request(Config.getComposeWeapon("1")) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                ArrayList<Weapon> weapons = (ArrayList<Weapon>) JsonUtils.bindDataList(map.get("composites"), Weapon.class);
                System.out.println("test");
            }
        });
    }

}
