/*
 * Builds the app's main screen: a three-page swipeable pager of web pages with a tab strip above
 * it, plus three images that each open a separate screen showing fixed HTML text. onCreate creates
 * SectionsPagerAdapter, hands it to the pager and then links the tabs to the pager, so tab labels
 * come from getPageTitle and page contents from getItem. Each image click goes through a listener
 * that picks an HTML string by the clicked view's id and sends it to CustomTextActivity as the
 * "customText" extra. The back key is taken over to show a confirmation dialog that can end the
 * whole process.
 */
package kz.welrorix.DarigerJS;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

public class MainActivity extends AppCompatActivity {

    /**
     * Supplies the three pager pages, each a WebPageFragment built from a URL string resource, and
     * the tab titles shown by the TabLayout.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * The array length of 3 is the page count returned by getCount. Slots stay null until
         * getItem first asks for that position.
         */
        private final Fragment[] fragments = new Fragment[3];

        private SectionsPagerAdapter(FragmentManager fm) {
            // With this behavior, only the visible page's fragment is moved to the resumed state.
            // The other pages the pager keeps alive stay merely started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "ПРОТОКОЛЫ";
                case 1:
                    return "ЛЕКАРСТВА";
                case 2:
                    return "МАТЕРИАЛЫ";
            }
            // Positions outside 0..2 get no title. The pager never asks for them while getCount is
            // 3.
            return null;
        }

        @Override
        public Fragment getItem(int position) {

            String url = "";
            // Each fragment is built once per adapter instance and kept in the array. A repeated
            // getItem call for the same position returns the same fragment rather than a new page.
            // For example, position 1 reads R.string.drugs_url the first time and afterwards
            // returns fragments[1].
            if (fragments[position] == null ) {
                switch (position) {
                    case 0:
                        url = getString(R.string.protocol_url);
                        break;
                    case 1:
                        url = getString(R.string.drugs_url);
                        break;
                    case 2:
                        url = getString(R.string.material_url);
                        break;
                }

                // url keeps its empty default only for a position outside 0..2. getCount prevents
                // that while the array has three slots.
                fragments[position] = WebPageFragment.newInstance(url);
            }
            return fragments[position];
        }
    }

    private static void exitApp() {
        // Ends the whole process with status 0 instead of only finishing this activity. It is
        // called only from the dialog's positive button.
        System.exit(0);
    }

    private void showExitDialog() {
        // Built with create() so that the title and buttons can be set on the dialog itself before
        // show(). Because the dialog is cancelable, tapping outside it or pressing back dismisses
        // it just like the negative button.
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
        alertDialog.setTitle("Выйти из приложения?");
        alertDialog.setCancelable(true);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ДА", (dialog, which) -> exitApp());
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "НЕТ", (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    /**
     * Returns the body for the image with id rcrzImage. Like the two methods below it, it returns
     * one fixed HTML string that CustomTextActivity receives as the "customText" extra.
     */
    private String getAboutHtml() {
        return "<h1>О приложении</h1>"+
                "<p>Мобильное приложение <b>Dariger Pro</b> является официальным приложением Национального агентства медицинских стандартов.</p>" +
                "<p>Мобильное приложение <b>Dariger Pro</b> содержит полную базу клинических протоколов диагностики и лечения заболеваний и Казахстанский национальный формуляр лекарственных средств Министерства здравоохранения Республики Казахстан.</p>" +
                "<p>Приложение предоставляет быстрый и удобный доступ к актуальным клиническим протоколам и КНФ для специалистов практического здравоохранения - протоколы и инструкции ЛС “под рукой” у врача в любое время и в любом месте*.</p>" +
                "<p>База протоколов и инструкции ЛС регулярно обновляются по мере утверждения.</p>" +
                "<p>Приложение является частью казахстанской медицинской платформы HealthGrid и создано при сотрудничестве компании Nova Care Service.</p>" +
                "<p><b>Интерфейс мобильного приложения позволяет:</b><br>" +
                "- Быстро найти нужный протокол: по названию, коду МКБ, году одобрения, разделу медицины;<br>" +
                "- Отправить протокол себе на почту;<br>" +
                "- Использовать раздел “Лекарственные средства”: поиск препаратов, инструкции;<br>" +
                "- Просматривать медицинскую справочную и методическую информацию (статьи, публикации).<br>" +
                "</p>" +
                "<p>*Для работы приложения необходимо подключение к интернету.</p>";
    }

    /**
     * Returns the body shown when the MedElementImage view is tapped.
     */
    private String getMedElementHtml() {
        return "<h1>HealthGrid</h1>" +
            "<p>Компания HealthGrid - казахстанский разработчик электронных сервисов и программ для врачей и медицинских организаций.</p>" +
            "<p>Мобильное приложение <b>Dariger Pro</b> создано на базе медицинской платформы HealthGrid в сотрудничестве с компанией Nova Care Service.</p>" +
            "<p>Платформа HealthGrid является самым посещаемым медицинским сайтом Казахстана.<br></p>" +
            "<p><b>Группа проектов HealthGrid</b></p>" +
            "<p><b>Электронная клиника HealthGrid</b><br>" +
            "- Облачная медицинская информационная система “Электронная клиника HealthGrid” - профессиональная МИС с полным набором функций для автоматизации работы всей клиники:<br>" +
            "- Электронные кабинеты медицинских специалистов<br>" +
            "- Электронная регистратура<br>" +
            "- Электронный кабинет пациента<br>" +
            "- Касса клиники<br>" +
            "- Внутрибольничная аптека<br>" +
            "- Формирование отчетности</p>" +
            "<p>Все модули системы HealthGrid позволяют получать информацию в режиме “реального времени” из любой точки.</p>" +
            "<p><b>ONLINE-Регистратура HealthGrid</b></p>" +
            "<p>ONLINE-Регистратура HealthGrid - это удобный сервис для поиска клиники и записи на прием к врачу:<br>" +
            "- Поиск клиники по специализации и оснащению<br>" +
            "- Просмотр контактов клиники и ее положения на карте<br>" +
            "- Просмотр информации о клинике и отзывов пациентов о ее работе<br>" +
            "- Возможность задать вопрос в клинику или медицинским специалистам определенного профиля<br>" +
            "- Возможность оставить онлайн-заявку на прием в интересующую клинику<br>" +
            "- Открытие личного кабинета пациента для обмена информацией с клиникой</p>" +
            "<p><b>Профессиональная медицинская справочная система HealthGrid</b></p>" +
            "<p>Справочная система HealthGrid содержит обширную базу медицинской информации о диагностике и лечении заболеваний, лабораторных показателях, лекарственных средствах.</p>" +
            "<p>Для врачей:<br>" +
            "- Электронная база клинических протоколов диагностики и лечения МЗСР РК<br>" +
            "- Структурированная информация (обзорные статьи) для помощи в постановке диагноза и принятии решений<br>" +
            "- Методические рекомендации и справочные пособия</p>" +
            "<p>Для всех:<br>" +
            "- Быстрый поиск информации о диагностике и лечении заболеваний.<br>" +
            "- Памятки для пациентов - полезная информация о здоровье (как проводить медицинские измерения, как подготовиться к сдаче анализов и прохождению исследований и другая информация).<br></p>" +
            "<p>Все проекты HealthGrid - <a src=\"healthgrid.example\">HealthGrid.example</a></p>";
    }

    /**
     * Returns the body shown when the SosMedImage view is tapped.
     */
    private String getSosMedHtml() {
        return "<h1>Nova Care Service</h1>" +
            "<p>Мобильное приложение <b>Dariger Pro</b> – является проектом медицинской компании Nova Care Service, входящей в группу компаний «Орион». </p>" +
            "<p>Девиз группы <b>«Превращая идеи в капитал»</b> отражает принцип ее работы: <br>" +
            "реализовывать новые идеи и проекты, которые будут способствовать развитию экономики и государства.<br>" +
            "Компании группы «Орион» работают в финансовой сфере, управлении инвестициями, страховании и медицине.<br>" +
            "Деятельность группы «Орион»  не ограничивается только бизнес-проектами, компании принимают участие в социальных и общественно значимых программах, поддерживают интересные некоммерческие проекты.</p>" +
            "<p><b>В группу компаний «Орион» входят:</b><br>" +
            "- АО «Орион Инвест»;<br>" +
            "- ЗАО «Инвестиционная компания «Орион-Фонд»;<br>" +
            "- АО «Страховая Компания «Орион Полис»;<br>" +
            "- АО «Страховая Компания «Северный Щит»;<br>" +
            "- ТОО «Nova Care Service».<br>" +
            "</p>" +
            "<p>Медицинская сервисная компания <b>Nova Care Service</b> создана в 2009 году. Nova Care Service - это независимый медицинский ассистанс, обеспечивающий высокий профессиональный уровень обслуживания корпорациям, страховым компаниям, финансовым структурам и индивидуальным клиентам.</p>" +
            "<p>Компания организовывает и оказывает медицинские услуги в Казахстане, Кыргызстане (Бишкек) и Узбекистане (Ташкент), а также поддерживает тесные партнерские отношения с зарубежными ассистансами и клиниками по всему миру. В Казахстане Nova Care Service  имеет сеть аккредитованных медицинских учреждений, в которую входят ведущие государственные и частные клиники, специализированные НИИ, стоматологии и аптеки. Помимо этого у компании есть 2 собственных медицинских центра в Алматы.</p>" +
            "<p><b>Nova Care Service - это:</b><br>" +
            "- Круглосуточная диспетчерская служба - медицинская и консультационная помощь 24 часа в сутки;<br>" +
            "- Сеть координаторов и семейных врачей в каждом областном центре (более 500 партнерских договоров с лечебными организациями);<br>" +
            "- Мобильная служба семейных врачей\u00a0в Алматы и Астане - выездные консультации и диагностика на дому и в офисе;<br>" +
            "- Мобильная сестринская служба\u00a0в Алматы и Астане - инъекции, массаж, забор анализов на дому, а также доставка медикаментов;<br>" +
            "- 2 собственных медицинских центра в Алматы\u00a0(ул. Примерная, 1А и ул. Садовая, 2Б);<br>" +
            "- Услуги по вакцинации,\u00a0медицинскому обслуживанию\u00a0и организации проведения\u00a0медицинских осмотров\u00a0на предприятиях;<br>" +
            "- Выдача листков временной нетрудоспособности,\u00a0справок формы 086-У\u00a0для поступления в учебные заведения и для трудоустройства, справок в оздоровительные заведения;<br>" +
            "- Организация лечения за рубежом (Турция, Германия, Израиль, Россия, Китай).<br>" +
            "</p> " +
            "<p>В своей деятельности компания Nova Care Service руководствуется высокими стандартами, нормами и принципами оказания качественных медицинских услуг.</p>" +
            "<p><b>МЫ - ПЕРВЫЕ, КТО ПРИДЕТ К ВАМ\u00a0 НА ПОМОЩЬ!</b></p>";
    }

    /**
     * Each call returns a new listener instance. onCreate calls it three times, once per image,
     * and the listeners differ only in the id of the view they are attached to.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            // Maps a clicked view's id to its HTML body. An id not listed here leaves the text as
            // an empty string, so CustomTextActivity would receive an empty "customText".
            private String getTextForId(int id) {

                String text = "";

                switch (id) {
                    case R.id.MedElementImage:
                        text = getMedElementHtml();
                        break;
                    case R.id.SosMedImage:
                        text = getSosMedHtml();
                        break;
                    case R.id.rcrzImage:
                        text = getAboutHtml();
                        break;
                }

                return text;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CustomTextActivity.class);
                // The view passed to onClick is the image that was tapped, so its id selects the
                // text.
                intent.putExtra("customText", getTextForId(v.getId()));
                startActivity(intent);
            }

        };
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The override configuration is ignored on API 21 through 25
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // Returning here skips the call to super, so on those versions the override
            // configuration is never applied to this activity.
            return;
        }
        // On every other version, the override is passed through unchanged.
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity directly. Leaving always goes
        // through the dialog, and its positive choice ends the process through exitApp.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below. Otherwise the pager, tabs and
        // images would not be found and the calls on them would fail.
        setContentView(R.layout.activity_main);

        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        CustomViewPager viewPager = findViewById(R.id.container);
        // The limit counts pages kept on each side of the current one. A limit of 3 covers every
        // page of a three-page adapter: from page 0, pages 1 and 2 are both within range. So all
        // three web pages stay alive while swiping instead of being rebuilt.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPagingEnabled(true);
        // The adapter has to be set before setupWithViewPager. The tab strip builds its tabs from
        // the adapter's getCount and getPageTitle at that point.
        viewPager.setAdapter(sectionsPagerAdapter);

        TabLayout tabs = findViewById(R.id.tabs);
        // Links the tabs and the pager in both directions, so tapping a tab changes the page and
        // swiping moves the tab indicator.
        tabs.setupWithViewPager(viewPager);

        ImageView medImage;
        ImageView sosMedImage;
        ImageView rcrzImage;

        medImage = findViewById(R.id.MedElementImage);
        sosMedImage = findViewById(R.id.SosMedImage);
        rcrzImage = findViewById(R.id.rcrzImage);
        // The three image ids are exactly the cases handled in getTextForId, so each image opens
        // its own text.
        medImage.setOnClickListener(createClickListener());
        sosMedImage.setOnClickListener(createClickListener());
        rcrzImage.setOnClickListener(createClickListener());
    }
}
