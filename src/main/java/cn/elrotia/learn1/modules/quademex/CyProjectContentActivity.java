/*
 * Shows one text passed in the intent, titled by its type code: 1 is the project introduction, 2
 * the business model, and any other value competitive advantage.
 */
package cn.elrotia.learn1.modules.quademex;

import android.os.Bundle;
import android.widget.TextView;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;

public class CyProjectContentActivity extends NavSlideQuiteBaseActivity {

    @Override
    public int getExtraLayoutId() {
        return R.layout.activity_cy_project_content;
    }

    TextView contentView;

    int type;

    String content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = findViewById(R.id.content_text);

        // With no "type" extra the screen defaults to the project introduction title.
        type = getIntent().getIntExtra("type", 1);

        content = getIntent().getStringExtra("content");

        if(type == 1) {
            setTitle("项目简介");
        } else if(type == 2){
            setTitle("商业模式");
        } else {
            setTitle("竞争优势");
        }

        // The text is shown as given, with no formatting.
        contentView.setText(content);
    }
}
