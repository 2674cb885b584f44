/*
 * Lets the user share one of twenty bundled video clips to the com.whatsapp package. Each button
 * handler passes its clip number to generateIntent, which first checks that the package is
 * installed and then calls copyPrivateRawResourceToPubliclyAccessibleFile. That copy writes raw
 * resource "a" plus the number to vault_boy/a<number>.mp4 on external storage. generateIntent then
 * wraps that file in a FileProvider content Uri and sends it through a chooser. The options menu
 * only opens the About screen.
 */
package ali.vaultboyclips;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The toolbar must be set as the action bar before the menu is built, so that
        // onCreateOptionsMenu inflates its items into this toolbar.
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_about:
                launchAboutActivity();
                break;

            default:
                break;
        }
        // True is returned for every id, so even unmatched items are reported as handled.
        return true;
    }



    /**
     * The twenty handlers differ only in the number they pass. The View argument is ignored, and
     * each clip number maps straight to the resource and file name a<number>.
     */
    public void vaultBoyOne(View view) {
        try {
            this.generateIntent(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyTwo(View view){
        try {
            this.generateIntent(2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyThree(View view){
        try {
            this.generateIntent(3);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyFour(View view){
        try {
            this.generateIntent(4);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyFive(View view){
        try {
            this.generateIntent(5);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoySix(View view){
        try {
            this.generateIntent(6);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoySeven(View view){
        try {
            this.generateIntent(7);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyEight(View view){
        try {
            this.generateIntent(8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyNine(View view){
        try {
            this.generateIntent(9);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyTen(View view){
        try {
            this.generateIntent(10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyEleven(View view){
        try {
            this.generateIntent(11);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyTwelve(View view){
        try {
            this.generateIntent(12);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyThirteen(View view){
        try {
            this.generateIntent(13);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyFourteen(View view){
        try {
            this.generateIntent(14);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyFifteen(View view){
        try {
            this.generateIntent(15);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoySixteen(View view){
        try {
            this.generateIntent(16);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoySeventeen(View view){
        try {
            this.generateIntent(17);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyEightteen(View view){
        try {
            this.generateIntent(18);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyNineteen(View view){
        try {
            this.generateIntent(19);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void vaultBoyTwenty(View view){
        try {
            this.generateIntent(20);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The handlers pass ids 1 to 20. A missing WhatsApp or a failed copy shows a toast.
     */
    public void generateIntent(int video_id) throws IOException {
        // The PackageManager is used only for the install check below, which jumps straight to the
        // toast branch when the package is absent.
        PackageManager pm = getPackageManager();


        try {
            //This is just to check if whatsapp is installed, if it is not installed it will throw a name not found exception
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

            // The copy has to finish before the Uri is built and sent, so the file exists when the
            // receiving app opens it.
            copyPrivateRawResourceToPubliclyAccessibleFile(video_id);

            // For video_id 3 this is a content Uri, from the FileProvider, for
            // <external storage>/vault_boy/a3.mp4, the file the copy step just wrote.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(Environment.getExternalStorageDirectory().getPath()+"/vault_boy/"+"a" + video_id +".mp4" ));

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.setPackage("com.whatsapp");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the receiver open the content Uri without having its own access
            // to this app's files.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share"));


        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(this, "Could not copy the clip", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Copies one raw resource out to external storage, overwriting any earlier copy on each call.
     * For example, id 7 resolves raw/a7 and writes vault_boy/a7.mp4. If no resource has that name,
     * getIdentifier returns 0 and openRawResource throws Resources.NotFoundException, which is
     * unchecked.
     */
    public void copyPrivateRawResourceToPubliclyAccessibleFile(int video_id) throws IOException {

        File folder = new File(Environment.getExternalStorageDirectory().getPath()+"/vault_boy");
        // The result of mkdir is not checked. The folder may already exist; if it could not be
        // made, the FileOutputStream below fails with a FileNotFoundException, which is an
        // IOException.
        folder.mkdir();
        InputStream in = getResources().openRawResource(getResources().getIdentifier("raw/a" + video_id, "raw", getPackageName() ));
        FileOutputStream out = null;
        // The file is streamed through a 1024-byte buffer rather than loaded whole.
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            out = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/vault_boy/"+"a" + video_id +".mp4");
            // The read call returns -1 at end of stream, which ends the loop. Only the bytes
            // actually read are written, so a short final chunk is not padded.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }

        } finally {
            // Both streams are closed even when the copy fails. out is still null if its
            // constructor threw.
            in.close();
            if (out != null) {
                out.close();
            }
        }
    }

    public void launchAboutActivity(){
        // Opens the About activity with an explicit intent on top of this one.
        Intent in = new Intent(this, About.class);
        startActivity(in);
    }
}
