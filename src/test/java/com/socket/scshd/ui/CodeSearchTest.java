/*
 * Runs the infrared code search from a device screen's setup dialog. A long press opens the
 * dialog, the code item type, a host and forwarder 9 are chosen, and the code spinner starts
 * either the brand list or the model list. Picking a row there opens SearchCodeActivity, which
 * sends trial codes to the host. Submitting stores the library's keys for the device, after which
 * the screen's keys send the stored codes.
 */
package com.socket.scshd.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.socket.scshd.AppTestCase;
import com.socket.scshd.DeviceBaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.ui.infrared.BrandDeviceActivity;
import com.socket.scshd.ui.infrared.ModelMoreActivity;
import com.socket.scshd.ui.infrared.SearchCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The infrared code search, by brand and by model, through the et.song stand-in. */
public class CodeSearchTest extends AppTestCase {

    /**
     * A linked host is needed so the dialog's host spinner has an entry at position 1 and codes
     * can be sent.
     */
    @Before
    public void linkHost() {
        addHost();
    }

    /**
     * A null alias uses the standard key grid. A non-null alias uses the custom grid and also
     * fills the alias field; for the air conditioner, "2" shows up as alias=2 in the trial
     * command.
     */
    private Dialog codeDialog(DeviceBaseActivity screen, String alias) {
        AbsListView grid = (AbsListView) fragment(screen).getView().findViewById(
                alias == null ? R.id.btns_gridview : R.id.custom_btns_gridview);
        shadowOf(grid).populateItems();
        // Long-pressing the first key opens the setup dialog, which latestDialog then returns.
        grid.getChildAt(0).performLongClick();
        Dialog dialog = latestDialog();
        ((RadioGroup) dialog.findViewById(R.id.itemtype_group)).check(R.id.rdb_itemtype_code);
        ((Spinner) dialog.findViewById(R.id.spinner_host_list)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.edt_forward_id)).setText("9");
        if (alias != null) {
            ((EditText) dialog.findViewById(R.id.airname_et)).setText(alias);
        }
        return dialog;
    }

    /** Picks a code spinner entry (1 brand, 2 model) and opens the activity it starts. */
    private <T extends Activity> T pick(DeviceBaseActivity screen, Dialog dialog, int position, Class<T> type) {
        ((Spinner) dialog.findViewById(R.id.spinner_code_list)).setSelection(position);
        // Selecting the spinner entry starts the list activity by itself, with no OK click.
        Intent intent = nextStarted(screen);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Clicking a row starts SearchCodeActivity, which is built from that Intent. Once set up, it
     * sends its first trial code, which the tests read next.
     */
    private static SearchCodeActivity choose(Activity list, int listId, int row) {
        ListView listView = (ListView) list.findViewById(listId);
        shadowOf(listView).performItemClick(row);
        Intent intent = nextStarted(list);
        return Robolectric.buildActivity(SearchCodeActivity.class, intent).setup().get();
    }

    /**
     * Strips everything through the last " code=", so a line ending in code=C0000001C001 gives
     * C0000001C001.
     */
    private String codeSent(String prefix) {
        return waitForCommand(prefix).replaceAll(".* code=", "");
    }

    @Test
    public void aTvIsSearchedByBrandAndThenSendsTheStoredCodes() {
        DeviceBaseActivity screen = openScreen(R.drawable.dianshiji);
        Dialog dialog = codeDialog(screen, null);
        BrandDeviceActivity brands = pick(screen, dialog, 1, BrandDeviceActivity.class);
        // The trial uses key 5 and type 3, and forwarder 9 as typed in the dialog.
        SearchCodeActivity search = choose(brands, R.id.my_list, 1);
        assertEquals("code key=5 type=3 forwarder=9 code=20000011200B", waitForCommand("code"));
        // next_btn sends the following code group and last_btn goes back. The size check pins the
        // exact number of commands so far, so an extra send would fail it.
        search.findViewById(R.id.next_btn).performClick();
        waitUntil("the next group", () -> last(standIn.commands()).endsWith("code=20000012200B"));
        search.findViewById(R.id.last_btn).performClick();
        waitUntil("the previous group", () -> standIn.commands().size() == 4
                && last(standIn.commands()).endsWith("code=20000011200B"));
        search.findViewById(R.id.submit_btn).performClick();
        // idle lets the submit finish writing the keys before they are read back.
        idle();
        List<NewInfraredKey> keys = local.selectNewInfraredDevKeyByDevID(local.selectInfraredDeviceByType(3).getDeviceID());
        assertEquals(27, keys.size());
        assertEquals("海信", keys.get(0).getDeviceName());

        // The brand name is copied into the still-open setup dialog. OK then saves the TV with
        // connect type 3, the same value useCodeLibrary in InfraredDevTest uses for code-library
        // keys.
        waitUntil("the name shown", () -> "海信".equals(((EditText) dialog.findViewById(R.id.devicename_et)).getText().toString()));
        dialog.findViewById(R.id.button_ok).performClick();
        settle(screen);
        assertEquals(3, local.selectInfraredDeviceByType(3).getConnectType());
        // btn_tv_three must send the stored key at index 7, with that key's own value and code.
        fragment(screen).getView().findViewById(R.id.btn_tv_three).performClick();
        waitUntil("the stored code of key 3", () -> last(standIn.commands()).equals(
                "code key=" + keys.get(7).getKeyValue() + " type=3 forwarder=9 code=" + keys.get(7).getKeyCode()));
    }

    @Test
    public void aTvIsSearchedByModel() {
        DeviceBaseActivity screen = openScreen(R.drawable.dianshiji);
        ModelMoreActivity models = pick(screen, codeDialog(screen, null), 2, ModelMoreActivity.class);
        // Row 5 of the model results gives the code checked next.
        choose(models, R.id.search_list, 5);
        assertEquals("20000021200B", codeSent("code"));
    }

    @Test
    public void anAirConditionerIsSearchedAndSaved() {
        DeviceBaseActivity screen = openScreen(R.drawable.kongtiao);
        BrandDeviceActivity brands = pick(screen, codeDialog(screen, "2"), 1, BrandDeviceActivity.class);
        SearchCodeActivity search = choose(brands, R.id.my_list, 0);
        // The trial carries the dialog's forwarder 9 and alias 2 along with the air conditioner's
        // state fields.
        assertEquals("air trial key=1 forwarder=9 alias=2 mode=2 position=1 switch=2 temp=26 speed=1 direct=2 model=1 code=C0000001C001",
                waitForCommand("air trial"));
        search.findViewById(R.id.submit_btn).performClick();
        // Submitting sends an air save command with the trial's code and stores 6 keys for the
        // type 4 device.
        assertEquals("C0000001C001", codeSent("air save"));
        assertEquals(6, local.selectNewInfraredDevKeyByDevID(local.selectInfraredDeviceByType(4).getDeviceID()).size());
    }
}
