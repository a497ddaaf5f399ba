/*
 * Supplies package fragments for the built-ins package by loading serialized data from resources.
 * findPackage returns a fragment only for a name starting with BuiltInNames.BUILT_INS_PACKAGE, and
 * only when the resource stream is non-null; any other name gives null. The constructor wires a
 * ProviderComponents instance from its arguments, with this object as the fragment provider, and
 * stores it in the inherited components field.
 */
package builtins;

import builtinsdata.BuiltInSerializerProtocol;
import builtinsdata.BuiltInsPackageFragment;
import builtinsdata.ResourceLoader;

import classes.BuiltInClassFactory;

import app.classfinder.ClassDataFinder;

import com.google.android.gms.internal.pal.v3_2;

import core.BuiltInNames;

import descriptors.ModuleDescriptor;

import deserialization.AbstractPackageFragmentProvider;
import deserialization.Configurations;
import deserialization.DescriptorLoader;
import deserialization.PackageClassFinder;
import deserialization.ProviderComponents;

import factories.ClassDescriptorFactory;

import impl.ModuleDescriptorImpl;

import java.io.InputStream;

import names.FqName;

import serialization.PackageFragmentLoader;

import settings.Settings;

import storage.DefaultStorageManager;

import support.SupportUtils;

import typechecking.TypeChecker;

import java.util.Arrays;

public final class JvmPackageFragmentProvider extends AbstractPackageFragmentProvider {


    @Override
    public final BuiltInsPackageFragment findPackage(FqName fqName) {
        com.bumptech.glide.e_2.p(fqName, "fqName");
        // The cast throws ClassCastException if finder holds some other type.
        ClassDataFinder finder = (ClassDataFinder) this.finder;
        // The result of getClass() is discarded here and on the two calls below; each call only
        // throws NullPointerException when its receiver is null.
        finder.getClass();
        boolean inBuiltInsPackage = fqName.startsWith(BuiltInNames.BUILT_INS_PACKAGE);
        InputStream stream;
        if (inBuiltInsPackage) {
            BuiltInSerializerProtocol.INSTANCE.getClass();
            String resourcePath = BuiltInSerializerProtocol.getResourcePath(fqName);
            finder.cache.getClass();
            stream = ResourceLoader.open(resourcePath);
        } else {
            stream = null;
        }

        ModuleDescriptor module = this.moduleDescriptor;
        // A null stream gives null and no loading; otherwise the fragment is read from the stream
        // with the inherited storage manager and module, and false as the last argument.
        return stream != null ? PackageFragmentLoader.load(fqName, storageManager, module, stream, false) : null;
    }

    public JvmPackageFragmentProvider(DefaultStorageManager storageManager, ClassDataFinder packagePartProvider, ModuleDescriptorImpl moduleData, v3_2 components, PageChangeListener additionalClassPartsProvider, PageChangeListener platformDependentDeclarationFilter, TypeChecker kotlinTypeChecker, Settings settings) {
        com.bumptech.glide.e_2.p(additionalClassPartsProvider, "additionalClassPartsProvider");
        com.bumptech.glide.e_2.p(platformDependentDeclarationFilter, "platformDependentDeclarationFilter");
        com.bumptech.glide.e_2.p(kotlinTypeChecker, "kotlinTypeChecker");
        super(storageManager, packagePartProvider, moduleData);
        // Lists BuiltInClassFactory ahead of JvmClassFactory. PackageClassFinder wraps this
        // provider, and DescriptorLoader gets the same components and protocol instance that are
        // passed further on.
        ProviderComponents providerComponents = new ProviderComponents(
                storageManager,
                moduleData,
                new PackageClassFinder(this),
                new DescriptorLoader(moduleData, components, BuiltInSerializerProtocol.INSTANCE),
                this,
                Configurations.DEFAULT,
                SupportUtils.DEFAULT_HANDLER,
                Arrays.asList(new ClassDescriptorFactory[]{new BuiltInClassFactory(storageManager, moduleData), new JvmClassFactory(storageManager, moduleData)}),
                components, additionalClassPartsProvider, platformDependentDeclarationFilter, BuiltInSerializerProtocol.INSTANCE.extensionRegistry, kotlinTypeChecker, settings, null, 786432);
        this.components = providerComponents;
    }
}
