/*
 * Reads the extra only in onCreate, so the shown text stays fixed for the life of this screen.
 */
package kz.welrorix.DarigerJS;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

/**
 * Shows the HTML of the "customText" extra as formatted, scrollable text.
 */
public class CustomTextActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_text);

        TextView textView = findViewById(R.id.customText);
        // Legacy mode turns tags such as h1 into style spans and line breaks instead of showing
        // them as literal text.
        textView.setText(HtmlCompat.fromHtml(getIntent().getStringExtra("customText"), HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
