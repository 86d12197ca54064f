/*
 * Lets the user add EditText fields one at a time to a RelativeLayout inside a ScrollView, and
 * remove them again. The id counter is shared by both buttons: adding a field uses it as the
 * field's tag and view id and then raises it, and removing a field lowers it.
 */
package dtr.example.rx_order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

public class Order_category extends Activity{
	
	int id;
	Button but1,but2,save;
	RelativeLayout ll;
	ScrollView rl_main;
	EditText edit,edit_p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_order_cat);
		
		// Counts the fields added so far; the first new field gets id 0.
		id=0;
		
		rl_main = (ScrollView)findViewById(R.id.scrol1);
		ll		= (RelativeLayout)rl_main.findViewById(R.id.relative_main);
		edit_p	= (EditText)findViewById(R.id.edit_pass);
		
		but1	= (Button)findViewById(R.id.image_fri);
		but2 	= (Button)findViewById(R.id.image_sec);
		
		but2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				edit = new EditText(getApplicationContext());
				// Fixed width of 300 pixels and a height that wraps the text.
				LayoutParams rl_param = new LayoutParams(300,LayoutParams.WRAP_CONTENT);
				// Tag and view id both equal the counter at creation, so the fields get 0, 1, 2
				// and so on.
				edit.setTag(""+id);
				System.out.println("The id of edit at first===>><<<<>"+edit);
				edit.setLayoutParams(rl_param);
				edit.setId(id);
				System.out.println("The id offf edit is===?>><<"+edit);
				// With no placement rules, RelativeLayout draws each new field at its top-left
				// corner.
				ll.addView(edit);
				id++;
				
			}
		});
		
		but1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is removed until at least one field has been added.
				if (id > 0) {
					System.out.println("$$$$$$$$$$$$$$$$$===?>><<"+id);

			        ll.removeViewAt(id);
			        // The next added field reuses the number freed here.
			        id--;
			    }
			}
		});
		
	}

}
