/*
 * Lists the settings items from a string array and opens the screen for the tapped one, passing
 * the item's text as the title extra. Rows 0 and 1 open host and wired-device settings. Row 2
 * first asks for a room, and every later row opens permission settings. chooseRoom labels each
 * room with its floor and passes the chosen Room to the wireless device screen.
 */
package com.socket.scshd.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.socket.scshd.BaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Room;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;

import java.util.List;

/**
 * The settings list opened from the home screen after the settings password: hosts, wired
 * devices, the wireless devices of a room and permissions.
 */
public class SettingsMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_main);
		final String[] items = getResources().getStringArray(R.array.settings_items);
		ListView list = (ListView) findViewById(R.id.settings_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_setting, R.id.tv_setting_name, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Class<?> screen;
				// Positions follow the order of R.array.settings_items, so reordering that array
				// changes which screen a row opens.
				switch (position) {
				case 0:
					screen = HostSettingActivity.class;
					break;
				case 1:
					screen = WiredDevSettingActivity.class;
					break;
				case 2:
					chooseRoom();
					return;
				// Every row past 2 opens permission settings.
				default:
					screen = PermissionSettingActivity.class;
					break;
				}
				startActivity(new Intent(SettingsMainActivity.this, screen).putExtra("title", items[position]));
			}
		});
	}

	/** The wireless devices belong to a room: the user picks the room first. */
	private void chooseRoom() {
		ISCSLocalService service = SCSLocalService.getInstance(this);
		final List<Room> rooms = service.selectRooms();
		// With no rooms, a toast is shown instead of an empty chooser.
		if (rooms.isEmpty()) {
			Toast.makeText(this, String.format(getString(R.string.nothing_selected), getString(R.string.room)),
					Toast.LENGTH_SHORT).show();
			return;
		}
		String[] names = new String[rooms.size()];
		for (int i = 0; i < names.length; i++) {
			Floor floor = service.selectFloor(rooms.get(i).getFloorID());
			// The label is floor name plus room name, so floor "1F" with room "Hall" gives "1F
			// Hall". A room whose floor isn't found shows just its own name.
			names[i] = (floor == null ? "" : floor.getFloorName() + " ") + rooms.get(i).getRoomName();
		}
		new AlertDialog.Builder(this).setTitle(R.string.room)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes names, which was built in the same order as rooms.
						startActivity(new Intent(SettingsMainActivity.this, WirelessDevSettingActivity.class)
								.putExtra("room", rooms.get(which)));
					}
				}).show();
	}
}
